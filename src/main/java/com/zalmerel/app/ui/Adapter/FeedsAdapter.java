/*
 * Lists feed articles with a title, an image and a publish date, and puts a banner ad on every
 * fifth row starting at the first. The publish date text is parsed as an English month-day-year
 * date. Both the raw text and the parsed time go to FirebaseUtiles.getTimeWithFeed, whose result
 * becomes the date label. Taps report the position and the article's id, title, image path and raw
 * date to the caller's onClick.
 */
package com.zalmerel.app.ui.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zalmerel.app.FirebaseUtiles;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FeedResponse;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.MyViewHolder> {

    private final Context mContext;
    private final List<FeedResponse.FeedDetailResponse> data;
    private final onClick onItemClickEvent;

    public FeedsAdapter(Context contexts, onClick _onItemClickEvent) {
        mContext = contexts;
        onItemClickEvent = _onItemClickEvent;
        data = new ArrayList<>();
    }

    /**
     * Copies the given items into the adapter's own list, replacing the previous ones.
     */
    public void setDataSet(List<FeedResponse.FeedDetailResponse> list) {
        this.data.clear();
        this.data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feeds, viewGroup, false);
        return new MyViewHolder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int pos) {

        final FeedResponse.FeedDetailResponse model = data.get(pos);
        myViewHolder.titleText.setText(model.getTitle());

        // Temporary label that is overwritten below once the date has been processed.
        myViewHolder.dateText.setText(model.getPublished_date());

        // Shows the ad where pos is a multiple of 5. Positions 0, 5 and 10 show it, while 7 gives
        // 7 % 5 = 2 and hides it. A visible ad gets a new request each time its row is bound.
        if (pos % 5 != 0 && pos != 0) {
            myViewHolder.adView.setVisibility(View.GONE);
        } else {
            myViewHolder.adView.setVisibility(View.VISIBLE);
            AdRequest request = new AdRequest.Builder()
                    .build();
            myViewHolder.adView.loadAd(request);
        }

        // Fallback: if parsing fails, the current time is passed on instead of the publish time.
        Date date = new Date();

        try {
            // The pattern holds no time of day, so the result is midnight in the EST zone. Month
            // names are matched in English, as the feed sends them.
            DateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("EST"));
            date = dateFormat.parse(model.getPublished_date());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Receives both the raw date text and the parsed time in epoch milliseconds.
        myViewHolder.dateText.setText(FirebaseUtiles.getTimeWithFeed(model.getPublished_date(), date.getTime()));
        Picasso.get().load(model.getArticle_image()).into(myViewHolder.articleImage);
        myViewHolder.CL_Main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is the position captured when this row was bound.
                onItemClickEvent.onItemClick(pos, model.getId(), model.getTitle(), model.getArticle_image(), model.getPublished_date());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout CL_Main;

        TextView titleText;
        TextView dateText;
        ImageView articleImage;
        public AdView adView;

        public MyViewHolder(View v) {
            super(v);

            CL_Main = v.findViewById(R.id.CL_Main);
            articleImage = v.findViewById(R.id.articleImageView);

            titleText = v.findViewById(R.id.titleText);
            dateText = v.findViewById(R.id.publishDateText);
            adView = v.findViewById(R.id.adView);

        }
    }

    /**
     * Callback given to the constructor and called with the details of a tapped article.
     */
    public interface onClick {
        void onItemClick(int pos, String article_id, String title, String imagePath, String date);

    }
}
