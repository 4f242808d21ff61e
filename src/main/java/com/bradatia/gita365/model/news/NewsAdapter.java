/*
 * RecyclerView adapter over a news list: onCreateViewHolder inflates news_item, the Holder looks
 * up the title and description views once per row, and onBindViewHolder copies the item's text
 * into them.
 */
package com.bradatia.gita365.model.news;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradatia.gita365.R;

import java.util.List;

/**
 * Shows the news items, title over description.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.Holder> {

    private final LayoutInflater mInflater;
    /**
     * Holds the caller's list itself, not a copy; changes to it appear only after the adapter is
     * notified.
     */
    private final List<News> newsList;

    public NewsAdapter(Activity activity, LayoutInflater inflater, List<News> newsList) {
        this.mInflater = inflater;
        this.newsList = newsList;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new Holder(mInflater.inflate(R.layout.news_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        News news = newsList.get(position);
        holder.tvTitle.setText(news.getTitle());
        holder.tvDescription.setText(news.getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return newsList != null ? newsList.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_news_title);
            tvDescription = itemView.findViewById(R.id.tv_news_description);
        }
    }
}
