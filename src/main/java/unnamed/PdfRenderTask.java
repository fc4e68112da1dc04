/*
 * Renders regions of PDF pages to bitmaps on a background worker and passes them to a PDFView's
 * caches. enqueueRender appends a request to the synchronized renderQueue and wakes the worker.
 * doInBackground takes requests from the head, opens each page once, renders the region, and
 * publishes the result only if the request is still queued. onProgressUpdate stores it as a
 * thumbnail or in the active cache and redraws the view, while the worker sleeps on the queue's
 * monitor until more requests arrive, cancellation or interruption.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;

import com.github.barteksc.pdfviewer.PDFView;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;

public final class PdfRenderTask extends AsyncTask {
    public final Rect clipRect;
    /**
     * Page numbers this task has already opened, so that openPage runs once per page.
     */
    public final HashSet openedPages;
    public final Matrix matrix;
    public final PDFView pdfView;
    public final PdfDocument pdfDocument;
    public final PdfiumCore pdfiumCore;
    public final RectF pageRect;
    public final List renderQueue;

    public PdfRenderTask(PDFView pdfView, PdfiumCore pdfiumCore, PdfDocument pdfDocument) {
        this.pageRect = new RectF();
        this.clipRect = new Rect();
        this.matrix = new Matrix();
        this.openedPages = new HashSet();
        this.pdfView = pdfView;
        this.pdfiumCore = pdfiumCore;
        this.pdfDocument = pdfDocument;
        this.renderQueue = Collections.synchronizedList(new ArrayList());
    }

    /**
     * width and height give the bitmap size; bounds selects, as fractions of the page, the region
     * that fills that bitmap.
     */
    public final void enqueueRender(int userPage, int page, float width, float height, RectF bounds, boolean thumbnail, int cacheOrder, boolean annotationRendering) {
        RenderRequest renderRequest = new RenderRequest();
        renderRequest.page = page;
        renderRequest.width = width;
        renderRequest.height = height;
        renderRequest.bounds = bounds;
        renderRequest.userPage = userPage;
        renderRequest.thumbnail = thumbnail;
        renderRequest.cacheOrder = cacheOrder;
        renderRequest.annotationRendering = annotationRendering;
        this.renderQueue.add(renderRequest);
        // notify must hold the list's monitor; it wakes the worker if it is waiting on an empty
        // queue.
        synchronized (this.renderQueue) {
            this.renderQueue.notify();
        }
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        while (!isCancelled()) {
            while (true) {
                RenderRequest renderRequest;
                synchronized (this.renderQueue) {
                    if (this.renderQueue.isEmpty()) {
                        break;
                    }
                    // The head is read but left in the queue, so another thread may remove it
                    // while it renders; the remove check after rendering handles that.
                    renderRequest = (RenderRequest) this.renderQueue.get(0);
                }
                if (renderRequest == null) {
                    continue;
                }
                Rect rect = this.clipRect;
                HashSet hashSet = this.openedPages;
                int page = renderRequest.page;
                if (!hashSet.contains(page)) {
                    hashSet.add(page);
                    this.pdfiumCore.openPage(this.pdfDocument, page);
                }
                int roundedWidth = Math.round(renderRequest.width);
                int roundedHeight = Math.round(renderRequest.height);
                Bitmap createBitmap = Bitmap.createBitmap(roundedWidth, roundedHeight, Bitmap.Config.ARGB_8888);
                RectF bounds = renderRequest.bounds;
                Matrix matrix = this.matrix;
                matrix.reset();
                float width = roundedWidth;
                float height = roundedHeight;
                // The matrix maps the whole page so that the bounds region fills the bitmap.
                // Example: a 100x100 bitmap with bounds 0.25 to 0.75 on both axes is translated by
                // -25 and scaled by 2, so the page becomes the rect -50,-50 to 150,150 and is
                // drawn at 200x200 with its middle half visible.
                matrix.postTranslate((-bounds.left) * width, (-bounds.top) * height);
                matrix.postScale(1.0f / bounds.width(), 1.0f / bounds.height());
                RectF pageRect = this.pageRect;
                pageRect.set(0.0f, 0.0f, width, height);
                matrix.mapRect(pageRect);
                pageRect.round(rect);
                RenderedPage renderedPage = null;
                // A cancelled task recycles the bitmap and leaves renderedPage null, which breaks
                // out to the wait and cancellation checks.
                if (isCancelled()) {
                    createBitmap.recycle();
                } else {
                    this.pdfiumCore.renderPageBitmap(this.pdfDocument, createBitmap, renderRequest.page, rect.left, rect.top, rect.width(), rect.height(), renderRequest.annotationRendering);
                    Bitmap.Config config = Bitmap.Config.RGB_565;
                    // The ARGB_8888 result is copied to RGB_565 and the original is recycled, so
                    // published pages carry no alpha channel.
                    Bitmap copy = createBitmap.copy(config, false);
                    createBitmap.recycle();
                    renderedPage = new RenderedPage(renderRequest.userPage, renderRequest.page, copy, renderRequest.bounds, renderRequest.thumbnail, renderRequest.cacheOrder);
                }
                if (renderedPage == null) {
                    break;
                }
                // remove returns false when another thread took the request out meanwhile; the
                // result is then dropped and its bitmap recycled instead of published.
                if (this.renderQueue.remove(renderRequest)) {
                    publishProgress(new RenderedPage[]{renderedPage});
                } else {
                    renderedPage.bitmap.recycle();
                }
            }
            try {
                synchronized (this.renderQueue) {
                    // The emptiness check runs again under the monitor that add also takes, so a
                    // request added after the inner loop's check cannot be missed before wait.
                    if (this.renderQueue.isEmpty()) {
                        this.renderQueue.wait();
                    }
                }
            } catch (InterruptedException unused) {
                // Interruption while waiting ends the task.
                return null;
            }
            if (isCancelled()) {
                return null;
            }
        }
        return null;
    }

    @Override
    public final void onProgressUpdate(Object[] objArr) {
        RenderedPage[] renderedPages = (RenderedPage[]) objArr;
        PDFView pdfView = this.pdfView;
        RenderedPage renderedPage = renderedPages[0];
        pdfView.getClass();
        boolean thumbnail = renderedPage.thumbnail;
        Subscription subscription = pdfView.e;
        if (thumbnail) {
            Object thumbnails = subscription.thumbnails;
            synchronized (thumbnails) {
                // When the thumbnail list already has 6 or more entries, the entry at index 0 is
                // removed and its bitmap recycled before the new page is added.
                if (((ArrayList) thumbnails).size() >= 6) {
                    ((RenderedPage) ((ArrayList) subscription.thumbnails).remove(0)).bitmap.recycle();
                }
                ((ArrayList) subscription.thumbnails).add(renderedPage);
            }
        } else {
            // Other pages go into the active cache after trimActiveCache, both under the
            // subscription's lock.
            synchronized (subscription.lock) {
                subscription.trimActiveCache();
                ((PriorityQueue) subscription.activeCache).offer(renderedPage);
            }
        }
        pdfView.invalidate();
    }
}
