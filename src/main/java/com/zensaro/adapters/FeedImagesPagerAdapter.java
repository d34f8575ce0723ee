/*
 * Serves a ViewPager slider of one post's attachments on the detail screen. Each page shows a
 * thumbnail, adds a play badge for video files, and sends a tap to HomeFeedDetailFragment as a
 * document, video or image click. instantiateItem inflates each page, adds it to the container and
 * returns the view itself as the page key. destroyItem removes that view again, so
 * isViewFromObject only compares the two. With no attachments the pager still shows a single
 * placeholder page, and no pager state is saved or restored.
 */
package com.zensaro.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.zensaro.PojoResponse.Attachment;
import com.zensaro.R;
import com.zensaro.activities.BaseActivity;
import com.zensaro.common.util.ImageSupportedTypes;
import com.zensaro.fragments.HomeFeedDetailFragment;

import java.util.ArrayList;
import java.util.List;

// This Adapter is used to get the image from url in slider

public class FeedImagesPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private HomeFeedDetailFragment homeFeedDetailFragment;
    private List<Attachment> getAttachments;

    public FeedImagesPagerAdapter(Context context, List<Attachment> getAttachments, HomeFeedDetailFragment homeFeedDetailFragment) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.getAttachments = getAttachments;
        this.homeFeedDetailFragment = homeFeedDetailFragment;
        // Field initializers run before this body, so this assignment replaces the empty list with
        // the supported video types used by every page and tap.
        videoTypes = new ImageSupportedTypes().videoSupportedTypes();
    }

    ArrayList<String> videoTypes = new ArrayList<>();

    @Override
    public int getCount() {
        // Never returns 0, so the empty case still produces one placeholder page at position 0.
        if (getAttachments.size() > 0) {
            return getAttachments.size();
        } else {
            return 1;
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View imageLayout = inflater.inflate(R.layout.item_sliding_images, container, false);
        if (imageLayout == null) {
            throw new AssertionError();
        }
        ImageView imageView = imageLayout.findViewById(R.id.image);
        ImageView imagePlayVideo = imageLayout.findViewById(R.id.img_play_video);

        if (getAttachments.size() > 0) {

            ((BaseActivity) context).loadPostImageFromServer(getAttachments.get(position).thumbnail, imageView);
            // Inserted at child index 0; the pager tells pages apart by the returned view, not by
            // child order.
            container.addView(imageLayout, 0);

            if (videoTypes.contains(getAttachments.get(position).file.substring(getAttachments.get(position).file.length() - 3))) {
                imagePlayVideo.setVisibility(View.VISIBLE);
            } else {
                imagePlayVideo.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped page's position is copied into the shared pos field, which
                    // therefore always holds the most recently tapped page.
                    pos = position;

                    // Documents are matched case-insensitively on the text after the last dot
                    // against nine office and text extensions. For example, "report.PDF" yields
                    // "PDF", which matches pdf, so docClick receives the position and the file
                    // path.
                    if (getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("pdf")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("docx")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("doc")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("xlsx")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("xls")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("pptx")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("ppt")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("csv")
                            || getAttachments.get(pos).file.substring(getAttachments.get(pos).file.lastIndexOf(".") + 1).equalsIgnoreCase("txt")) {

                        homeFeedDetailFragment.docClick(pos, getAttachments.get(pos).file);

                    } else {
                        // For anything else, the same three-character video test used for the
                        // badge decides: video files go to videoClick with the file path, and all
                        // others go to imageClick with the thumbnail.
                        if (videoTypes.contains(getAttachments.get(position).file.substring(getAttachments.get(position).file.length() - 3))) {
                            homeFeedDetailFragment.videoClick(pos, getAttachments.get(pos).file);
                        } else {
                            homeFeedDetailFragment.imageClick(pos, getAttachments.get(pos).thumbnail);
                        }
                    }
                }
            });
        } else {
            container.addView(imageLayout, 0);
            // The placeholder page gets no click listener, so tapping it does nothing.
            imageView.setBackgroundResource(R.drawable.empty_post_img);
        }
        return imageLayout;
    }

    private int pos = 0;

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null saves no state for this adapter, and restoreState above ignores whatever it
     * is handed.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
