/*
 * Builds one gallery page from its arguments. newInstance packs the path, title, caption, caption
 * visibility and viewer settings into the argument bundle. onCreateView reads them back to fill
 * the texts, set the caption panel without sliding and load the asset photo with Glide at no more
 * than the settings' size. The panel reference lives only between onCreateView and onDestroyView.
 * setCaptionsVisible writes the new visibility into the arguments first, so a view created later
 * starts in that state, and it moves the panel only while one exists.
 */
package com.mivorio.dev585593.app554571;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * One page of the gallery: the photo (an asset, loaded with Glide) with its title and caption in a
 * sliding caption panel.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";
    private static final String VIEWER_SETTINGS = "viewerSettings";

    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String path, String title, String caption, boolean captionsVisible, ViewerSettings viewerSettings) {
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        args.putSerializable(VIEWER_SETTINGS, viewerSettings);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = view.findViewById(R.id.captionPanel);
        // The false here puts the panel straight into place, since the user toggled nothing.
        captionPanel.setPanelVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // A long press on the photo opens the gallery's context menu (share, set as wallpaper).
        registerForContextMenu(photo);
        ViewerSettings settings = (ViewerSettings) args.getSerializable(VIEWER_SETTINGS);
        // The size is the screen's, capped by any recorded texture limit; fitCenter scales the
        // photo to fit inside that box while keeping its shape.
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/" + args.getString(PATH)))
                .override(settings.maxPhotoWidth, settings.maxPhotoHeight)
                .fitCenter()
                .into(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is gone, setCaptionsVisible only updates the arguments, and the next
        // onCreateView applies them.
        captionPanel = null;
    }

    /** Shows or hides the caption, sliding it when the user toggled it. */
    public void setCaptionsVisible(boolean visible, boolean fromUser) {
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setPanelVisible(visible, fromUser);
        }
    }
}
