/*
 * Serves one of three roles, set by what its two Object fields hold: request callback
 * (ErrorHandler2, LoadRequest), decoder of the two-digit UPC/EAN extension (PrefsWrapper,
 * SurfaceTarget, as constructor kinds other than 1 set), or bitmap-drawable encoder (BitmapPool2,
 * ImageWriter). Each method casts both fields to the types of its own role, so the fields must
 * already hold those types when it is called.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.io.File;
import java.io.IOException;
import java.util.EnumMap;

/**
 * <p>Decodes the two-digit UPC/EAN extension. The same class also acts as a
 * request callback and as an encoder for bitmap drawables.</p>
 */
public final class BarcodeDecoder implements Decoder, Encoder {

	public static final int[] EXTENSION_WEIGHTS = {1, 1, 2};

	// What these hold depends on the role the instance was created for.
	public Object extensionDigitDecoder;
	public Object extensionReader;

	public BarcodeDecoder(final int kind) {
		switch (kind) {
			case 1:
				extensionDigitDecoder = new Rect();
				extensionReader = new Rect();
				return;
			default:
				extensionDigitDecoder = new PrefsWrapper(6);
				extensionReader = new SurfaceTarget(0);
				return;
		}
	}

	/**
	 * If process throws, the error goes to the handler and handleResult is skipped. Anything the
	 * handler throws is only logged and printed, so decode never throws.
	 */
	@Override
	public void decode(final DecodeInput value) {

		final ErrorHandler2 errorHandler = (ErrorHandler2) extensionDigitDecoder;
		final LoadRequest request = (LoadRequest) extensionReader;
		DecodeResult result;
		try {
			result = request.process(value);
		} catch (Throwable t) {
			ErrorUtils.logUnexpected(t);
			try {
				errorHandler.handleError(request, t);
			} catch (Throwable anotherE) {
				ErrorUtils.logUnexpected(anotherE);
				anotherE.printStackTrace();
			}
			return;
		}

		try {
			errorHandler.handleResult(request, result);
		} catch (final Throwable e) {
			ErrorUtils.logUnexpected(e);
			e.printStackTrace();
		}

	}

	public ResourceNode decodeRow(final int rowNumber, final int rowOffset, final BitRow row)
			throws NotFoundException {

		final int[] extensionStartRange = UpcEanPatterns.findGuardPattern(row, rowOffset, false, EXTENSION_WEIGHTS, new int[3]);

		try {
			return ((SurfaceTarget) extensionReader).decodeRow(rowNumber, row, extensionStartRange);
		} catch (ReaderException ignored) {
			// This path runs only when the SurfaceTarget throws a ReaderException. The
			// PrefsWrapper supplies a reused StringBuilder and a four-slot counter array, and both
			// are cleared because earlier calls leave contents behind.
			final PrefsWrapper digitDecoder = (PrefsWrapper) extensionDigitDecoder;
			final StringBuilder result = (StringBuilder) digitDecoder.firstRow;
			result.setLength(0);

			final int[] counters = (int[]) digitDecoder.primary;
			counters[0] = 0;
			counters[1] = 0;
			counters[2] = 0;
			counters[3] = 0;
			final int rowSize = row.size;
			int position = extensionStartRange[1];
			int lgPatternFound = 0;
			for (int i = 0; (i < 2) && (position < rowSize); i++) {
				final int digit = UpcEanPatterns.decodeDigit(row, counters, position, UpcEanPatterns.digitPatterns);
				result.append((char) ('0' + digit % 10));

				for (final int counter : counters) {
					position += counter;
				}

				// A value of 10 or more marks a G-parity digit. The first digit sets bit 1 and the
				// second sets bit 0.
				if (digit >= 10) {
					lgPatternFound |= 1 << (1 - i);
				}

				if (i != 1) {
					// Between the two digits, this moves to the next set bit and then to the next
					// unset bit, skipping the separator bars.
					position = row.nextUnset(row.nextSet(position));
				}
			}

			if (result.length() != 2) {
				throw NotFoundException.getNotFoundInstance();
			}

			// The parity bits must equal the value modulo 4. For 35, 35 % 4 = 3, so both digits
			// must be G-parity; for 12, 12 % 4 = 0, so both must be L-parity.
			if (Integer.parseInt(result.toString()) % 4 != lgPatternFound) {
				throw NotFoundException.getNotFoundInstance();
			}

			String resultString = result.toString();

			final EnumMap<MetadataKey, Object> extensionData;
			if (resultString.length() != 2) {
				extensionData = null;
			} else {
				extensionData = new EnumMap<>(MetadataKey.class);
				extensionData.put(MetadataKey.ISSUE_NUMBER, Integer.valueOf(resultString));
			}

			// The result points lie on the scanned row: the guard's midpoint (a range of 100..110
			// gives x 105.0) and the position after the second digit.
			final ExportResult resultPointOne = new ExportResult((extensionStartRange[0] + extensionStartRange[1]) / 2.0f, rowNumber);
			final ExportResult resultPointTwo = new ExportResult(position, rowNumber);

			final ExportResult[] extensionRendererData = new ExportResult[] {
					resultPointOne, resultPointTwo
				};

			final ResourceNode extensionResult =
					new ResourceNode(resultString, null, extensionRendererData, BarcodeFormat2.UPC_EAN_EXTENSION);

			if (extensionData != null) {
				extensionResult.putAllAttributes(extensionData);
			}

			return extensionResult;
		}
	}

	@Override
	public void onError(final IOException e) {
		try {
			((ErrorHandler2) extensionDigitDecoder).handleError((LoadRequest) extensionReader, e);
		} catch (Throwable e2) {
			ErrorUtils.logUnexpected(e2);
			e2.printStackTrace();
		}
	}

	/**
	 * Takes the bitmap from the drawable that the Expression returns, wraps it with the pool in a
	 * BitmapResource, and returns whatever the writer reports for the file.
	 */
	@Override
	public boolean encode(final Object data,
			final File file,
			final LoadOptions loadOptions) {

		final Expression resource = (Expression) data;
		final ImageWriter writer = (ImageWriter) extensionReader;
		final Bitmap bitmap = ((BitmapDrawable) resource.get()).getBitmap();
		final BitmapPool2 bitmapPool = (BitmapPool2) extensionDigitDecoder;
		return writer.write(new BitmapResource(bitmapPool, bitmap), file, loadOptions);
	}

	@Override
	public ResourceSource getEncodeStrategy(
			final LoadOptions source) {

		return ResourceSource.TRANSFORMED;
	}

	public BarcodeDecoder() {
	}
}
