/*
 * Abstract overlay view that draws a crosshair at its centre and one line of text near its bottom
 * edge, and can play a short beep. updateSizes works out the arm length, text sizes and centre
 * from the view's width and height. It runs from onSizeChanged and again at the start of every
 * onDraw, so these values always follow the current size and orientation. The paints, text,
 * context and flags are public fields that other code sets. A missing one makes drawing or beeping
 * throw, and the exception is caught and logged. None of the gesture callbacks consumes an event.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class AimerView extends BaseView implements GestureDetector.OnGestureListener {
    public Paint aimerPaint;
    ;
    public int centerX;
    public int centerY;
    public boolean showAimer;
    public Context context;
    public boolean hideAimer;
    public boolean beepEnabled;
    public int armLength;
    public AppServices settings;
    public Paint accentPaint;
    public Paint textPaint;
    public String text;

    public AimerView(Context context) {
        super(context);
    }

    public void setAccentColor(int color) {
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setAimerColor(int color) {
        aimerPaint.setColor(color);
    }

    public void setHideAimer(boolean hide) {
        hideAimer = hide;
    }

    public void setText(String text) {
        this.text = text;
    }

    public final void updateSizes(int width, int height) {
        try {
            // Portrait uses longer arms: a width of 1080 gives 1080/15 = 72 pixels, and in
            // landscape 1080/19 = 56 (integer division).
            armLength = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? width / 15 : width / 19;
            // Text size is a twenty-fifth of the width, capped at 43: a width of 1080 gives 43,
            // and a width of 720 gives 28.
            float textSize = Math.min(width / 25, 43);
            textPaint.setTextSize(textSize);
            accentPaint.setTextSize(width / 42);
            centerX = width / 2;
            centerY = height / 2;
        } catch (Exception e) {
            StringUtils2.logError(e);
        }
    }

    public final void playBeep() {
        if (beepEnabled) {
            Context context = this.context;
            try {
                // A single player is created lazily and kept in the shared AudioCache field so
                // later beeps reuse it. The sound is a raw resource looked up by name at runtime.
                if (AudioCache.beepPlayer == null) {
                    AudioCache.beepPlayer = MediaPlayer.create(context,
                            context.getResources().getIdentifier("hsm_beep", "raw", context.getPackageName()));
                    AudioCache.beepPlayer.setLooping(false);
                }
                // Restart the sound from the beginning if it is still playing
                if (AudioCache.beepPlayer.isPlaying()) {
                    AudioCache.beepPlayer.pause();
                    AudioCache.beepPlayer.seekTo(0);
                }
                AudioCache.beepPlayer.start();
            } catch (Exception e) {
                StringUtils2.logError(e);
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateSizes(width, height);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Recomputing on every frame keeps the crosshair right even if onSizeChanged has not
            // yet run for the current size.
            updateSizes(getWidth(), getHeight());
            // hideAimer wins over showAimer; the crosshair appears only when showAimer is true and
            // hideAimer is false.
            if (showAimer && !hideAimer) {
                int centerX = this.centerX;
                int centerY = this.centerY;
                int aimerRadius = armLength;
                Paint paint5 = aimerPaint;
                // Each arm spans 2 * armLength pixels, and the two arms cross at (centerX,
                // centerY).
                canvas.drawLine(centerX - aimerRadius, centerY, centerX + aimerRadius, centerY, paint5);
                canvas.drawLine(centerX, centerY - aimerRadius, centerX, centerY + aimerRadius, paint5);
            }

            if (text.length() > 0) {

                Paint paint = textPaint;
                int width = (int) paint.measureText(this.text);
                int centerX = this.centerX;
                // The text is centred horizontally, and its baseline sits one text size above the
                // bottom of the view.
                canvas.drawText(this.text, centerX - (width / 2), getHeight() - this.textPaint.getTextSize(), this.textPaint);
            }
        } catch (Exception e) {
            StringUtils2.logError(e);
        }
        // Requesting another draw from inside onDraw keeps the view redrawing continuously, even
        // after a failed draw.
        invalidate();
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // The raw X coordinates are read and not used; a null event only leads to a logged
            // exception.
            e1.getRawX();
            e2.getRawX();
        } catch (Exception e) {
            StringUtils2.logError(e);
        }
        return false;
    }

}
