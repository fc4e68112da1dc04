/*
 * Routes Handler messages to one of two workers, chosen by the kind given at construction. Kind 0
 * moves a StatefulWorker to state 1 and advances it on message 1. Any other kind treats the target
 * as a ScanDecodeWorker. For a frame message, it rotates the frame's luminance bytes, copies out
 * the crop rectangle and tries to decode a barcode. It then posts a result or a failure message
 * and the candidate points to the worker's result handler, and asks the activity state for the
 * next frame. Messages are reported as handled except on the kind-0 path when the message is not
 * 1.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class BarcodeResultHandler implements Handler.Callback {
    /**
     * 0 selects the StatefulWorker path; every other value selects the scan-decoding path, and
     * target is cast to match.
     */
    public final int kind;
    public final Object target;

    public BarcodeResultHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                StatefulWorker worker = (StatefulWorker) target;
                // Returning false here lets the Handler fall back to its own handleMessage for
                // unrelated messages.
                if (message.what != 1) {
                    return false;
                }
                worker.state = 1;
                worker.advance();
                return true;
            default:
                ScanDecodeWorker decodeWorker = (ScanDecodeWorker) target;
                FrameCallback frameCallback = decodeWorker.frameCallback;
                ActivityState activityState = decodeWorker.activityState;
                int what = message.what;
                if (what == 2131430097) {
                    FrameData frame = (FrameData) message.obj;
                    Handler handler = decodeWorker.resultHandler;
                    long currentTimeMillis = System.currentTimeMillis();
                    Rect rect = decodeWorker.cropRect;
                    frame.cropRect = rect;
                    RawImage image = frame.image;
                    int imageWidth = image.width;
                    CroppedLuminanceSource source = null;
                    // Without a crop rectangle no source is built, so decoding is skipped and the
                    // failure message is sent.
                    if (rect != null) {
                        int rotation = frame.rotation;
                        byte[] data = image.data;
                        int imageHeight = image.height;
                        // Reads each column bottom-up into an output row, so width and height
                        // swap; for a 4x2 frame the first two output bytes are data[4] then
                        // data[0].
                        if (rotation == 90) {
                            byte[] rotated = new byte[imageWidth * imageHeight];
                            int out = 0;
                            for (int x = 0; x < imageWidth; x++) {
                                for (int y = imageHeight - 1; y >= 0; y--) {
                                    rotated[out] = data[(y * imageWidth) + x];
                                    out++;
                                }
                            }
                            image = new RawImage(rotated, imageHeight, imageWidth);
                        } else if (rotation == 180) {
                            byte[] rotated = new byte[imageWidth * imageHeight];
                            int out = rotated.length - 1;
                            for (int i = 0; i < rotated.length; i++) {
                                rotated[out] = data[i];
                                out--;
                            }
                            image = new RawImage(rotated, imageWidth, imageHeight);
                        } else if (rotation == 270) {
                            byte[] rotated = new byte[imageWidth * imageHeight];
                            int out = rotated.length - 1;
                            for (int x = 0; x < imageWidth; x++) {
                                for (int y = imageHeight - 1; y >= 0; y--) {
                                    rotated[out] = data[(y * imageWidth) + x];
                                    out--;
                                }
                            }
                            image = new RawImage(rotated, imageHeight, imageWidth);
                        }
                        // Copy the crop rectangle out of the (rotated) frame
                        Rect crop = frame.cropRect;
                        byte[] imageData = image.data;
                        // The crop must lie inside the rotated image or arraycopy throws; with top
                        // 20, left 10 and a 640-byte row stride, copying starts at 20*640+10 =
                        // 12810.
                        int width = crop.width();
                        int height = crop.height();
                        int top = crop.top;
                        byte[] cropped = new byte[width * height];
                        int rowStride = image.width;
                        int offset = (top * rowStride) + crop.left;
                        int row = 0;
                        while (row < height) {
                            System.arraycopy(imageData, offset, cropped, row * width, width);
                            offset += rowStride;
                            row++;
                        }
                        // Rows are packed with no padding, so the row stride of the source equals
                        // the crop width.
                        source = new CroppedLuminanceSource(width, height, width, height, cropped);
                    }
                    // Skip decoding for 600 ms after a barcode was found
                    if (Math.abs(System.currentTimeMillis() - decodeWorker.lastDecodeTime) > 600) {
                        FrameDecoder decoder = decodeWorker.decoder;
                        ResourceNode resourceNode = null;
                        // With no decoder the result stays null and the failure message is still
                        // posted below.
                        if (decoder != null && source != null) {
                            BinaryImage binaryImage = decoder.toBinaryImage(source);
                            BarcodeReader reader = decoder.reader;
                            // Cleared before decoding so the points forwarded afterwards belong to
                            // this frame only.
                            decoder.possiblePoints.clear();
                            try {
                                if (reader != null) {
                                    // The reader is configured lazily with no hints the first time
                                    // it has no sub-readers.
                                    if (reader.readers == null) {
                                        reader.configure(null);
                                    }
                                    resourceNode = reader.decodeWithState(binaryImage);
                                } else {
                                    resourceNode = reader.decode(binaryImage);
                                }
                            } catch (Exception ignored) {
                                resourceNode = null;
                            } catch (Throwable th) {
                                reader.reset();
                                throw th;
                            }
                            // The reader is reset after every attempt, including after a caught
                            // exception, so state from one frame does not carry into the next.
                            reader.reset();
                        }
                        ResourceNode result = resourceNode;
                        if (result != null) {
                            Log.d("ml1", "Found barcode in " + (System.currentTimeMillis() - currentTimeMillis) + " ms");
                            // Only a successful decode starts the 600 ms pause enforced above.
                            decodeWorker.lastDecodeTime = System.currentTimeMillis();
                            if (handler != null) {
                                ScanResult scanResult = new ScanResult();
                                scanResult.result = result;
                                scanResult.frame = frame;
                                Message obtain = Message.obtain(handler, 2131430099, scanResult);
                                obtain.setData(new Bundle());
                                obtain.sendToTarget();
                            }
                        } else if (handler != null) {
                            Message.obtain(handler, 2131430098).sendToTarget();
                        }
                        // Points are moved from crop coordinates to frame coordinates: (5,7) with
                        // crop left 100 and top 50 becomes (105,57), or x = 640-105 = 535 when
                        // mirrored in a 640-wide frame; imageWidth is the width before rotation.
                        if (handler != null && decodeWorker.decoder != null) {
                            FrameDecoder pointSource = decodeWorker.decoder;
                            // The point list is copied before mapping, so the list passed to the
                            // handler is not tied to the decoder's own list.
                            ArrayList points = new ArrayList((ArrayList) pointSource.possiblePoints);
                            ArrayList mappedPoints = new ArrayList(points.size());
                            Iterator it = points.iterator();
                            while (it.hasNext()) {
                                ScanPoint point = (ScanPoint) it.next();
                                float scaledX = point.x * 1.0f;
                                Rect cropRect = frame.cropRect;
                                float x = scaledX + cropRect.left;
                                float y = (point.y * 1.0f) + cropRect.top;
                                if (frame.mirrored) {
                                    x = imageWidth - x;
                                }
                                mappedPoints.add(new ScanPoint(x, y));
                            }
                            Message.obtain(handler, 2131430100, mappedPoints).sendToTarget();
                        }
                    }
                    // The next frame is requested whether or not decoding ran, which keeps frames
                    // flowing during the 600 ms pause.
                    activityState.refreshHandler.post(new NextFrameRequest(activityState, frameCallback));
                } else {
                    // Unrecognised messages are still reported as handled but request no frame.
                    if (what != 2131430101) {
                        return true;
                    }
                    activityState.refreshHandler.post(new NextFrameRequest(activityState, frameCallback));
                }
                return true;
        }
    }
}
