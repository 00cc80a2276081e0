/*
 * One page of the photo pager. It inflates the layout, fills the title and caption from its
 * arguments, and shows the photo from the ImageCache or starts an ImageLoadTask for it. The view's
 * tag holds the pending path until the image is set. Caption visibility lives in the arguments
 * bundle, so it survives recreation and is applied again each time the view is built;
 * setCaptionVisible may be called when no view exists and then only records the choice.
 */
package com.mivorio.dev680484.app696183;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One photo page: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private View captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The cache is kept in a field, not in the bundle, so it is lost when the system recreates
        // the fragment; onCreateView falls back to the shared instance in that case.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
        captionView = page.findViewById(R.id.caption);

        // A page restored by the pager after recreation was handed no ImageCache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag is set before the lookup so a task finishing later can tell whether this view
        // still wants this path.
        photo.setTag(path);
        BitmapDrawable image = imageCache.getCachedImage(path, new ImageLoadTask(photo, path));
        if (image != null) {
            photo.setImageDrawable(image);
            // On a cache hit the tag is cleared at once, just as the task would clear it on
            // completion.
            photo.setTag(null);
        }
        // The photo is registered with the activity, so a long press on it opens the activity's
        // context menu.
        getActivity().registerForContextMenu(photo);

        // The first display uses no animation; the caption simply starts in its saved state.
        setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the view lets setCaptionVisible see that no view exists and releases the
        // destroyed hierarchy.
        captionView = null;
    }

    /**
     * Shows or hides the caption, with a short fade when animate is true. The state is kept in the
     * arguments, so it is saved with the page.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        // The choice is stored first so it holds even when there is no view yet.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
        if (captionView == null) {
            return;
        }
        if (animate) {
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            // A 250 ms fade, from alpha 0 to 1 when showing and from 1 to 0 when hiding. The
            // visibility set next is the final state.
            fade.setDuration(250);
            captionView.startAnimation(fade);
        }
        // INVISIBLE rather than GONE keeps the caption's space, so the layout does not shift when
        // it toggles.
        captionView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
