/*
 * Serves as the base for the app's fragments: it holds the host activity and the user JSON for
 * subclasses. On each resume it reloads the user from the application and fills whichever profile
 * views (avatar, nickname, points, school) the subclass layout contains. imageAnimation is a
 * shared helper that starts a frame animation on an ImageView.
 */
package com.xy.zuoyebao.main;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.annex.CircleImageView;

import org.json.JSONObject;

public class ParentFragment extends Fragment {
    public MainActivity activity;
    public JSONObject user;
    /**
     * Images are cached in memory and on disk, and their EXIF orientation is applied.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .build();
    private CircleImageView faceImage;
    private TextView nameLab;
    private TextView pointrecordLab;
    private TextView schoolLab;


    @Override
    public void onResume() {
        super.onResume();
        // This relies on getView(), so the subclass view must already exist; a view id missing
        // from the layout gives null, and that section is skipped. Any exception, such as a null
        // user or a value of the wrong type, jumps to the catch and leaves the remaining labels
        // unfilled.
        try {
            user = ((DataApplication) getActivity().getApplication())
                    .getUser_2();
            View view = getView();
            faceImage = (CircleImageView) view.findViewById(R.id.faceImg);
            nameLab = (TextView) view.findViewById(R.id.nameLab);
            pointrecordLab = (TextView) view.findViewById(R.id.pointrecordLab);
            schoolLab = (TextView) view.findViewById(R.id.schoolLab);

            //头像
            if (faceImage != null) {
                // A missing or null ossHead falls back to the bundled default head image.
                if (user.has("ossHead") && !user.isNull("ossHead")) {
                    String currentImageUrl = user.getString("ossHead");
                    ImageLoader.getInstance().displayImage(currentImageUrl,
                            faceImage, options, null);
                } else {
                    faceImage.setImageResource(R.mipmap.head);
                }
            }

            //用户名称
            if (nameLab != null) {
                if (user.has("nickName") && !user.isNull("nickName")) {
                    nameLab.setText(user.getString("nickName"));
                } else {
                    nameLab.setText("");
                }
            }

            //积分
            if (pointrecordLab != null) {
                // Only has() is checked here, so a pointrecord that is present but null or
                // non-numeric throws, and the school label below is left untouched.
                if (user.has("pointrecord")) {
                    pointrecordLab.setText(String.valueOf(user.getInt("pointrecord")));

                } else {
                    pointrecordLab.setText("");
                }
            }

            //学校
            if (schoolLab != null) {
                if (user.has("school")) {
                    // school must be a nested object with a name field.
                    schoolLab.setText(user.getJSONObject("school").getString("name"));
                } else {
                    schoolLab.setText("");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * drawable must be an animation-list resource; otherwise the cast to AnimationDrawable fails.
     */
    public void imageAnimation(ImageView imageview, int drawable) {
        imageview.setImageResource(drawable);
        AnimationDrawable svgAnimation = (AnimationDrawable) imageview
                .getDrawable();
        svgAnimation.start();
    }
}
