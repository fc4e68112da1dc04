/*
 * Lets the Android print framework print the content behind a Uri or a file as one document.
 * Layout reports a document named "file" with an unknown page count and no per-page work. Write
 * copies the whole Uri content into the destination descriptor and reports all pages, whatever
 * pages were requested. On an IOException, the message is shown through Utils and reported to the
 * framework as a write failure.
 */
package fr.fendato.utils.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import com.google.android.gms.R;

import fr.ralrevex.android.fwk.io.StreamUtils;
import fr.ralrevex.android.fwk.utilitaires.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The print framework classes used here exist from KitKat onward.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class UriPrintDocumentAdapter extends PrintDocumentAdapter {
	private Uri _myUri;
	private Context _myContext;

	public UriPrintDocumentAdapter(Context pContext, Uri pUri) {
		super();
		_myContext = pContext;
		_myUri = pUri;
	}

	public UriPrintDocumentAdapter(Context pContext, File pFile) {
		// The file is turned into a file URI and then read the same way as any other Uri.
		this(pContext, Uri.fromFile(pFile));
	}

	@Override
	public void onLayout(PrintAttributes pOldAttributes, PrintAttributes pNewAttributes, CancellationSignal pCancellationSignal, LayoutResultCallback pCallback, Bundle pExtras) {
		// A layout canceled before it starts is reported as canceled instead of finished.
		if (pCancellationSignal.isCanceled()) {
			pCallback.onLayoutCancelled();
		} else {
			PrintDocumentInfo lInfo = new PrintDocumentInfo.Builder("file").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
			// No page count is set, so the framework treats the count as unknown. True marks the
			// layout as changed.
			pCallback.onLayoutFinished(lInfo, true);
		}
	}

	@Override
	public void onWrite(PageRange[] pPages, ParcelFileDescriptor pDestination, CancellationSignal pCancellationSignal, WriteResultCallback pCallback) {
		try {
			// The pPages argument is ignored, and the full content is always copied.
			StreamUtils.uriToOutputStream(_myContext, _myUri, new FileOutputStream(pDestination.getFileDescriptor()));
			pCallback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
		} catch (IOException e) {
			// The error is shown to the user and also passed back, so the framework ends the print
			// job as failed.
			Utils.showDialog(_myContext, R.string.err, e.getMessage());
			pCallback.onWriteFailed(e.getMessage());
		}
	}
}
