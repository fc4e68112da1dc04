/*
 * Dialog fragment that shows details of one file: its modification date, weekday and time,
 * absolute path, size with image dimensions and MIME type, and coordinates, with the file name as
 * the dialog title. onCreateView inflates into one static view that is reused across instances, so
 * that view is first detached from any earlier parent. onViewCreated fills the texts from
 * fileInfo, which must be set before the view is created. It adds previewFragment as a child only
 * when the fragment is set and neither coordinate is -1.0.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FileInfoFragment extends BaseDialogFragment {
    public static View cachedView;
    public Fragment previewFragment;
    public KeyHandler fileInfo;

    @Override
    public final int[] getDialogSize() {
        return new int[0];
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept statically; detach it from its old parent before reuse.
        if (cachedView != null) {
            ViewParent parent = cachedView.getParent();
            if (parent != null) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.removeView(cachedView);
            }
        }

        try {
            // Inflated with attachToRoot false, because the returned view is attached by the
            // fragment's container.
            cachedView = inflater.inflate(2131624075, container, false);
        } catch (InflateException e) {
        }

        return cachedView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on rootView, not on the view parameter.
        TextView coordView = this.rootView.findViewById(2131430391);
        TextView tvFileDate = this.rootView.findViewById(2131430398);
        TextView tvFileTime = this.rootView.findViewById(2131430397);
        TextView tvFilePath = this.rootView.findViewById(2131430414);
        TextView tvFileInfo = this.rootView.findViewById(2131430473);
        LinearLayout fullLayout = this.rootView.findViewById(2131429392);

        // A latitude or longitude of -1.0 hides the layout that holds the preview, and the preview
        // fragment is then not added.
        if (this.previewFragment != null && this.fileInfo.getLatitude() != -1.0 && this.fileInfo.getLongitude() != -1.0) {
            fullLayout.setVisibility(View.VISIBLE);
            FragmentManager fragmentManager = this.getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The preview goes through the child fragment manager into a container inside this
            // view. commit only schedules the transaction.
            transaction.add(2131428131, this.previewFragment, null);
            transaction.commit();
        } else {
            fullLayout.setVisibility(View.GONE);
        }

        Date date = new Date();
        // File.lastModified returns 0 for a missing file, which would show the epoch date.
        date.setTime(((File) this.fileInfo.file).lastModified());
        // Month names come from the default locale's symbols, the same locale the Calendar uses.
        String[] monthsList = (new DateFormatSymbols()).getMonths();
        Calendar c = Calendar.getInstance(Locale.getDefault());
        c.setTime(date);

        // The month counts from 0, giving for example "7 March
        // 2021".
        String fileDate = c.get(Calendar.DAY_OF_MONTH) + " " + monthsList[c.get(Calendar.MONTH)] + " " + c.get(Calendar.YEAR);
        tvFileDate.setText(fileDate);

        date = new Date();
        date.setTime(((File) this.fileInfo.file).lastModified());
        String[] daysOfWeek = (new DateFormatSymbols()).getWeekdays();
        // Without a locale argument, Calendar.getInstance also uses the default locale.
        c = Calendar.getInstance();
        c.setTime(date);
        // The weekday counts from 1 for Sunday, which matches the index of getWeekdays.
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // HH is 24-hour time, so a file modified at 3:05 pm on a Sunday reads "Sunday 15:05" in an
        // English locale.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        String fileTime = format.format(date);

        fileTime = daysOfWeek[dayOfWeek] + " " + fileTime;
        tvFileTime.setText(fileTime);

        StringBuilder sb;
        // pathName is reused below as a scratch value for the dimensions part and the MIME part.
        String pathName = ((File) this.fileInfo.file).getAbsolutePath();
        tvFilePath.setText(pathName);

        sb = new StringBuilder();
        sb.append(this.fileInfo.getFormattedSize());
        sb.append("  ");
        // For a null imageOptions both parts are empty but both two-space separators remain, so a
        // plain file shows its size followed by four spaces. An image shows size, two spaces, "800
        // * 600", two spaces, "image/jpeg".
        if (this.fileInfo.imageOptions == null) {
            pathName = "";
        } else {
            pathName = ((BitmapFactory.Options) this.fileInfo.imageOptions).outWidth + " * " + ((BitmapFactory.Options) this.fileInfo.imageOptions).outHeight;
        }
        sb.append(pathName);
        sb.append("  ");
        if (this.fileInfo.imageOptions == null) {
            pathName = "";
        } else {
            pathName = ((BitmapFactory.Options) this.fileInfo.imageOptions).outMimeType;
        }
        sb.append(pathName);
        tvFileInfo.setText(sb.toString());

        // Coordinates are shown even without a location, as "-1.0 , -1.0".
        String coordinates = this.fileInfo.getLatitude() + " , " + this.fileInfo.getLongitude();
        coordView.setText(coordinates);

        String fileName = ((File) this.fileInfo.file).getName();
        // The title is set on the dialog, so the fragment must be shown as a dialog for getDialog
        // to return one.
        this.getDialog().setTitle(fileName);
    }
}
