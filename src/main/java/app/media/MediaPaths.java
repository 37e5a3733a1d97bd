/*
 * Builds camera cache directory paths once, at class load, from the application context's cache
 * directory. It also maps a feature id from FuncData to its localized title string.
 */
package app.media;

import android.content.Context;

import com.alnolix.snaplab.SnaplabApplication;
import com.alnolix.snaplab.abtest.bean.FuncData;

import faceapp.snaplab.magikoly.ai.android.R;

import java.io.File;

public final class MediaPaths {

    public static final MediaPaths instance = null;

    /**
     * Needs the application context to exist when this class is first initialized.
     */
    public static final String cameraDirPath = SnaplabApplication.getContext().getCacheDir().getPath() + File.separator + "camera";
    public static final String cameraSubDirPath = cameraDirPath + File.separator + "vfdvfdv";

    public static String getFuncTitle(FuncData data, Context context) {
        int funcId = data.getFuncId();
        String title = "";
        // Ids 1 to 6 each map to one string resource; any other id returns an empty string.
        switch (funcId) {
            case 1:
                title = context.getString(R.string.age_editor);
                break;
            case 2:
                title = context.getString(R.string.cartoon);
                break;
            case 3:
                title = context.getString(R.string.style);
                break;
            case 4:
                title = context.getString(R.string.hair);
                break;
            case 5:
                title = context.getString(R.string.video_top_title);
                break;
            case 6:
                title = context.getString(R.string.beard_top_title);
                break;
        }
        return title;
    }
}
