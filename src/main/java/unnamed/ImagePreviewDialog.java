/*
 * A dialog that previews a list of images one at a time and sizes its window to each picture.
 * Construction sizes the window as a percentage of the screen, wires the navigation buttons, a
 * close control and a swipe listener, then shows the dialog. updateNavButtons and the next and
 * previous methods keep the buttons in step with currentIndex, and showCurrentImage loads the
 * image and fits the window and ImageView within maxWidth by maxHeight. currentIndex, imageCount
 * and imagePaths are shared state that every method relies on.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public final class ImagePreviewDialog extends Dialog {
    public Context context;
    public ArrayList imagePaths;
    public BitmapDrawable currentBitmap;
    public ImageView imageView;
    public ImageView prevButton;
    public ImageView nextButton;
    public int currentIndex;
    /**
     * Kept apart from imagePaths, it must match that list's size, since showCurrentImage indexes
     * imagePaths by currentIndex.
     */
    public int imageCount;
    public float aspectRatio;
    public int maxHeight;
    public int maxWidth;

    public ImagePreviewDialog(Context context, int width, int height) {
        super(context);
        // width and height are screen percentages. If either is 30 or less, both fall back to 80,
        // e.g. (50, 20) becomes (80, 80).
        if (width > 30 && height > 30) {
            setupDialog(context, width, height);
        } else {
            setupDialog(context, 80, 80);
        }
    }

    public final void setupDialog(Context context, int widthPosition, int heightPosition) {
        this.context = context;

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Multiplying before dividing keeps precision in integer math, e.g. a 1080-pixel-wide
        // screen at 80 gives 864.
        this.maxWidth = (size.x * widthPosition) / 100;
        this.maxHeight = (size.y * heightPosition) / 100;

        View previewView = LayoutInflater.from(this.context).inflate(2131624073, null);

        ImageView widthControl = previewView.findViewById(2131427784);
        widthControl.setOnClickListener(new ClickHandler(this, 1));

        // Initialize image and navigation views
        this.imageView = previewView.findViewById(2131427792);
        this.prevButton = previewView.findViewById(2131428020);
        this.nextButton = previewView.findViewById(2131428021);

        // Touch listener on the image container
        RelativeLayout container = previewView.findViewById(2131427791);
        container.setOnTouchListener(new SwipeTouchListener(this));

        // Navigation button click listeners
        this.nextButton.setOnClickListener(new DialogClickListener8(this, 0));
        this.prevButton.setOnClickListener(new LabelClickListener(this, 7));

        // Configure dialog window
        this.requestWindowFeature(1);
        // The window feature request must come before setContentView. show() runs here, so
        // constructing the dialog also displays it.
        this.setContentView(previewView);
        this.show();

        // Attributes are changed after show and written back with setAttributes so the 0.4 dim
        // applies to the visible window.
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();

        // Set dialog properties
        layoutParams.dimAmount = 0.4F;
        this.getWindow().setAttributes(layoutParams);
        this.setCanceledOnTouchOutside(true);
    }

    public final void updateNavButtons() throws Exception {
        // With two or more images, the first hides previous, the last hides next, and any middle
        // image shows both.
        if (this.imagePaths != null && this.imageCount >= 2) {
            if (this.currentIndex == 0) {
                this.prevButton.setVisibility(View.INVISIBLE);
                this.nextButton.setVisibility(View.VISIBLE);
            } else if (this.currentIndex == this.imageCount - 1) {
                this.nextButton.setVisibility(View.INVISIBLE);
                this.prevButton.setVisibility(View.VISIBLE);
            } else {
                this.nextButton.setVisibility(View.VISIBLE);
                this.prevButton.setVisibility(View.VISIBLE);
            }

            this.showCurrentImage();
        } else {
            this.nextButton.setVisibility(View.INVISIBLE);
            this.prevButton.setVisibility(View.INVISIBLE);
            // With fewer than two, both buttons stay hidden; a single image is still shown, and
            // zero images show nothing.
            if (this.imageCount == 1) {
                this.showCurrentImage();
            }
        }
    }

    public final void showNextImage() {
        // The move happens only below the last index. The button at the far edge is toggled before
        // the move and the one at the new edge after it, e.g. with 3 images going from 1 to 2
        // hides next.
        if (this.currentIndex < this.imageCount - 1) {
            if (this.currentIndex == 0) {
                this.prevButton.setVisibility(View.VISIBLE);
            }

            ++this.currentIndex;

            try {
                this.showCurrentImage();
            } catch (Exception e) {
                // A load failure is reported in an alert, but currentIndex stays moved.
                DialogUtils.showAlert(this.context, "Erreur", "Impossible d'afficher l'image");
            }

            if (this.currentIndex == this.imageCount - 1) {
                this.nextButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showPreviousImage() {
        // Mirrors showNextImage, moving back only above index 0.
        if (this.currentIndex > 0) {
            if (this.currentIndex == this.imageCount - 1) {
                this.nextButton.setVisibility(View.VISIBLE);
            }

            --this.currentIndex;

            try {
                this.showCurrentImage();
            } catch (Exception e) {
                DialogUtils.showAlert(this.context, "Erreur", "Impossible d'afficher l'image");
            }

            if (this.currentIndex == 0) {
                this.prevButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void showCurrentImage() throws Exception {
        // Throws if imagePaths is null or currentIndex is out of range. The drawable is loaded
        // first and then given to Glide with disk caching turned off.
        String imagePath = (String) this.imagePaths.get(this.currentIndex);

        // Load the image at the current path
        this.currentBitmap = StringUtils2.loadBitmapDrawable(this.getContext(), imagePath);

        // Use Glide to load the image
        ((RequestBuilder) Glide.with(this.context).as(Drawable.class).load(this.currentBitmap).apply((RequestOptions) (new RequestOptions()).diskCacheStrategy(DiskCacheStrategy.NONE)).placeholder(2131231207)).into(this.imageView);

        View decorView = this.getWindow().getDecorView();
        WindowManager.LayoutParams layoutLayoutParams = (android.view.WindowManager.LayoutParams) decorView.getLayoutParams();

        // Calculate optimal dimensions maintaining aspect ratio
        Bitmap bitmap = this.currentBitmap.getBitmap();
        float imageWidth = bitmap.getWidth();
        float imageHeight = bitmap.getHeight();
        // A zero height gives a ratio of 0 instead of dividing by zero.
        float aspectRatio = imageHeight != 0.0F ? imageWidth / imageHeight : 0.0F;

        int finalWidth;
        int finalHeight;

        // Scale based on constraining dimension
        float widthScale = imageWidth != 0.0F ? (float) this.maxWidth / imageWidth : 0.0F;
        float heightScale = imageHeight != 0.0F ? (float) this.maxHeight / imageHeight : 0.0F;

        // The smaller scale factor bounds the image. Take a 864x1536 limit: a 1000x500 image gives
        // width scale 0.864 and height scale 3.072, so width wins, giving 864x432. A 500x1000
        // image gives 1.728 and 1.536, so height wins, giving 768x1536.
        if (widthScale > heightScale) {
            // Height is the constraining factor
            finalHeight = this.maxHeight;
            finalWidth = (int) ((float) finalHeight * aspectRatio);
        } else {
            // Width is the constraining factor
            finalWidth = this.maxWidth;
            // A zero width or height leads to a zero dimension rather than a division by zero.
            finalHeight = aspectRatio != 0.0F ? (int) ((float) finalWidth / aspectRatio) : 0;
        }

        // Apply calculated dimensions
        layoutLayoutParams.width = finalWidth;
        // The same size is given to the window's decor view and to a new layout for the ImageView.
        layoutLayoutParams.height = finalHeight;

        // Update ImageView layout parameters
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
        imageLayoutParams.addRule(13);
        // Applying the layout uses the Activity's window manager, so context must be an Activity
        // or the cast fails.
        this.imageView.setLayoutParams(imageLayoutParams);

        // Apply changes to window
        ((Activity) this.context).getWindowManager().updateViewLayout(decorView, layoutLayoutParams);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Any error while setting up the buttons or the first image is swallowed, so the dialog
        // still opens.
        try {
            this.updateNavButtons();
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Resetting to 0 makes the next showing start from the first image.
        this.currentIndex = 0;
    }
}
