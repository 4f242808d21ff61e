/*
 * Backs a RecyclerView of video rows and a search filter over them. addVideo rebuilds both lists
 * from a UserData result and stores the thumbnail base URL. onBindViewHolder fills each row with
 * English or Hindi text, depending on the stored language preference, loads its thumbnail and
 * highlights the row matching the stored last-viewed number. The Filter searches allVideoFiles,
 * and publishResults swaps in the matches and tells the ShowHideListCallback whether any rows
 * remain. Each Holder passes clicks on its row to the VideoClickListener with the VideoFile at
 * that position.
 */
package com.bradatia.gita365.model.User;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bradatia.gita365.R;
import com.bradatia.gita365.common.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows videoFileList. allVideoFiles holds the complete list from the last addVideo, and search
 * always runs against it.
 */
public class UserAdapter extends RecyclerView.Adapter<UserAdapter.Holder> implements Filterable {

    private VideoClickListener mListener;
    private final LayoutInflater mInflater;
    /**
     * The list the rows are bound to; addVideo replaces it, and so does publishResults for a
     * non-empty query.
     */
    private List<VideoFile> videoFileList;
    private Activity activity;
    private List<VideoFile> allVideoFiles;
    /**
     * Empty until addVideo runs, so thumbnails bound before then load from the relative path
     * alone.
     */
    private String baseUrl = "";
    private ShowHideListCallback showHideListCallback;

    /**
     * Both lists start empty, so getItemCount returns 0 until addVideo runs.
     */
    public UserAdapter(Activity activity, VideoClickListener listener, LayoutInflater inflater, ShowHideListCallback showHideListCallback) {
        mListener = listener;
        mInflater = inflater;
        videoFileList = new ArrayList<>();
        this.activity = activity;
        this.allVideoFiles = new ArrayList<>();
        this.showHideListCallback = showHideListCallback;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new Holder(mInflater.inflate(R.layout.video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final VideoFile file = videoFileList.get(position);
        // Only the exact value ENGLISH picks the English fields; any other stored language shows
        // the Hindi chapter, number and title.
        if (Utils.getPref(activity, activity.getString(R.string.language)).equals("ENGLISH")) {
            holder.tvChapter.setText(activity.getString(R.string.chapter) + " " + file.getChapter());
            // With video number 12, the number reads as 12 followed by the dot string.
            holder.tvNumber.setText(file.getVideoNumber() + activity.getString(R.string.dot));
            holder.tvTitle.setText(file.getName());
        } else {
            holder.tvChapter.setText(activity.getString(R.string.chapter_hindi) + " " + file.getChapterHindi());
            holder.tvNumber.setText(file.getVideoNumberHindi() + activity.getString(R.string.dot));
            holder.tvTitle.setText(file.getNameHindi());
        }

        String thumb = baseUrl + file.getVideoThumbnailImageUrl();
        // Glide shows the primary colour while loading, caches on disk and in memory, and
        // dontAnimate drops its transition.
        Glide.with(holder.itemView.getContext())
                .load(thumb)
                .placeholder(R.color.colorPrimary)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .dontAnimate()
                .into(holder.imgThumbnail);

        // highlight the last viewed video
        if (Utils.getPref(activity, activity.getString(R.string.language)).equals("ENGLISH")) {

            // Both branches set both cards' colours because holders are recycled, and a row must
            // not keep the highlight of a row it showed before. The match gets a white bottom card
            // and a translucent, flat top card; other rows get the reverse, with the top card
            // raised to 2.
            if (Utils.getPref(activity, "ViewedVideoEnglish").equals(file.getVideoNumber())) {
                holder.card_view_bottom.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.card_view_top.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.toolbar_color_trans));
                holder.card_view_top.setCardElevation(0);
            } else {
                holder.card_view_bottom.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.toolbar_color_trans));
                holder.card_view_top.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.card_view_top.setCardElevation(2f);
                holder.card_view_bottom.setCardElevation(0f);
            }

        } else {

            // The same highlight rule in Hindi, compared against ViewedVideoHindi and the Hindi
            // video number.
            if (Utils.getPref(activity, "ViewedVideoHindi").equals(file.getVideoNumberHindi())) {
                holder.card_view_bottom.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.card_view_top.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.toolbar_color_trans));
                holder.card_view_top.setCardElevation(0);
            } else {
                holder.card_view_bottom.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.toolbar_color_trans));
                holder.card_view_top.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                holder.card_view_top.setCardElevation(2f);
                holder.card_view_bottom.setCardElevation(0f);
            }

        }

    }

    public void addVideo(UserData userData, boolean isComingFromSearch) {
        // When userData or its result is null, both lists stay as they were, though the view is
        // still refreshed.
        if (userData != null && userData.getResult() != null) {
            List<VideoFile> v = userData.getResult().getVideoFiles();
            baseUrl = userData.getResult().getCloudFrontBaseUrl();
            // With 10 videos from the server and isComingFromSearch false, the rows show videos 2
            // to 10 while allVideoFiles keeps all 10.
            videoFileList = new ArrayList<>();
            allVideoFiles = new ArrayList<>();
            videoFileList.addAll(v);
            // the first video is left out of the shown list, but stays searchable
            if (!isComingFromSearch && videoFileList != null && videoFileList.size() > 0) {
                videoFileList.remove(0);
            }
            allVideoFiles.addAll(v);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoFileList != null ? videoFileList.size() : 0;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. Android runs performFiltering off the main thread and
        // publishResults on it, so within the filter only publishResults touches videoFileList.
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<VideoFile> videoFiles = new ArrayList<>();
                // An empty query yields all videos, but publishResults does not apply results for
                // a zero-length constraint.
                if (charString.isEmpty()) {
                    videoFiles = allVideoFiles;
                } else {
                    // Dots and spaces are removed, so 1.2 becomes 12 and Chapter 2 becomes
                    // Chapter2. A query of only dots and spaces becomes empty, is not a leading
                    // digit, and matches every video in the name branch.
                    String query =
                            charString
                                    .replace(".", "")
                                    .replace(" ", "");
                    for (final VideoFile video : allVideoFiles) {

                        // A query starting with a digit must equal the video number exactly: 1 2
                        // matches video 12 but not 112 or 120.
                        if (isLeadingDigit(query)) {
                            String number = String.valueOf(video.getVideoNumber());
                            if (number.equals(query.toLowerCase()))
                                videoFiles.add(video);
                        } else {
                            // Other queries match as substrings of a key built from the lowercased
                            // chapter word, the chapter, the video number and the lowercased name,
                            // with spaces removed. With the word Chapter, chapter 2, number 5 and
                            // the name Arjuna speaks, the key is chapter25arjunaspeaks, which
                            // chapter2 or speaks matches.
                            String name =
                                    activity.getString(R.string.chapter).toLowerCase() +
                                            video.getChapter() +
                                            video.getVideoNumber() +
                                            video.getName().toLowerCase();
                            name = name.replace(" ", "");
                            if (name.contains(query.toLowerCase())) {
                                videoFiles.add(video);

                            }
                        }
                    }
                }

                FilterResults results = new FilterResults();
                results.count = videoFiles.size();
                results.values = videoFiles;
                return results;
            }

            public boolean isLeadingDigit(String text) {

                // Empty text counts as no digit, so charAt(0) is never reached on it.
                if (text.isEmpty()) {
                    return false;
                }

                char zero = '0', nine = '9';

                char firstChar = text.charAt(0);

                // Only ASCII 0 to 9 count as digits.
                return (firstChar >= zero && firstChar <= nine);
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A zero-length constraint leaves videoFileList unchanged, so the rows stay as
                // they were rather than showing allVideoFiles.
                if (constraint.length() > 0) {
                    // The cast holds because performFiltering builds its non-empty results as an
                    // ArrayList.
                    videoFileList = (ArrayList<VideoFile>) results.values;
                }
                notifyDataSetChanged();
                // The callback hides the list when no rows remain and shows it otherwise.
                if (videoFileList != null) {
                    if (videoFileList.size() == 0) {
                        showHideListCallback.hideList();
                    } else {
                        showHideListCallback.showList();
                    }
                } else {
                    showHideListCallback.hideList();
                }
            }
        };
    }

    public interface VideoClickListener {
        void videoOnClick(VideoFile video);
    }

    public interface MoviesAdapterListener {
        void onSelected(VideoFile contact);
    }

    /**
     * Told after each filter run whether any rows are left to show.
     */
    public interface ShowHideListCallback {
        void showList();
        void hideList();
    }

    /**
     * An inner class, so it reads the adapter's activity, list and listener directly.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imgThumbnail;
        private TextView tvChapter, tvNumber, tvTitle;
        private RelativeLayout cv_parent;
        private CardView card_view_bottom;
        private CardView card_view_top;

        public Holder(View itemView) {
            super(itemView);
            card_view_bottom = itemView.findViewById(R.id.card_view_bottom);
            card_view_top = itemView.findViewById(R.id.card_view_top);
            imgThumbnail = itemView.findViewById(R.id.img_thumbnail);
            tvChapter = itemView.findViewById(R.id.tv_chapter);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvNumber = itemView.findViewById(R.id.tv_number);
            itemView.setOnClickListener(this);
            // Each holder loads the Transliteration font from assets itself, separately from
            // TypeFactory.
            Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/Transliteration.ttf");
            tvChapter.setTypeface(tf);
            tvNumber.setTypeface(tf);
            tvTitle.setTypeface(tf);
        }

        @Override
        public void onClick(View view) {
            // The position checks drop clicks while a data change leaves the position unknown, and
            // clicks whose position belongs to a longer list that the filter has since replaced.
            if (videoFileList != null && videoFileList.size() > 0 && getAdapterPosition() != RecyclerView.NO_POSITION
                    && getAdapterPosition() < videoFileList.size())
                mListener.videoOnClick(videoFileList.get(getAdapterPosition()));
        }
    }
}
