/*
 * Shows one article. onCreate reads the sport, article id, title, image and publish date from the
 * launching intent and fills the header at once. getFeedDetail then fetches the full article
 * through Retrofit. On a successful, non-empty reply the items are added to feedDetailResponses,
 * and updateView refreshes the header and renders the reworked article HTML in a WebView. The
 * WebView is paused, resumed and destroyed in step with the activity.
 */
package com.zalmerel.app.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.FirebaseUtiles;
import com.zalmerel.app.R;
import com.zalmerel.app.data.model.FeedResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedDetailActivity extends AppCompatActivity {
    private ProgressBar pbar;
    private TextView titleText;
    private TextView publishDateText;
    private TextView publishTimeText;
    private TextView publishererNameText;
    private WebView articleText;
    private CircleImageView publisherImageView;
    private ImageView articleImageView;
    private APIInterface apiInterface;
    /**
     * Filled only by the network callback; updateView reads index 0, so it runs only after a
     * non-empty list was added.
     */
    private final ArrayList<FeedResponse.FeedDetailResponse> feedDetailResponses = new ArrayList<>();
    /**
     * Static, so it is shared by all instances; onCreate sets it before getFeedDetail puts it into
     * the request path.
     */
    private static String game_name;

    @Override
    public void onPause() {
        articleText.onPause();
        // pauseTimers is process-wide and halts JavaScript timers in every WebView, not just this
        // one; onResume undoes it.
        articleText.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        articleText.resumeTimers();
        articleText.onResume();

    }

    @Override
    protected void onDestroy() {
        // The field is nulled after destroy, so updateView's null check skips loading if a reply
        // arrives later.
        articleText.destroy();
        articleText =null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_feed_detail);
        pbar=this.findViewById(R.id.pbar);
        titleText=this.findViewById(R.id.titleText);
        publishDateText=this.findViewById(R.id.publishDateText);
        publishTimeText=this.findViewById(R.id.publishTimeText);
        publishererNameText=this.findViewById(R.id.publishererNameText);
        articleText=this.findViewById(R.id.feedDetail);
        articleText.getSettings().setJavaScriptEnabled(true);
        articleText.getSettings().setDefaultFontSize(15);
        articleText.getSettings().setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/534.36 (KHTML, like Gecko) Chrome/13.0.766.0 Safari/534.36");
        articleText.setBackgroundColor(getResources().getColor(R.color.colorone));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop, hence the version check.
            articleText.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        publisherImageView=this.findViewById(R.id.publisherImageView);
        articleImageView=this.findViewById(R.id.articleImageView);
        ImageView btnBack=this.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedDetailActivity.this.finish();
            }
        });
        Bundle bundl     = getIntent().getExtras();
        game_name    = bundl.getString("game_name");
        String id              = bundl.getString("id");
        String title           = bundl.getString("title");
        String article_image   = bundl.getString("article_image");
        String publishedDate   = bundl.getString("published_date");
        // Falls back to the current time when parsing fails, since the ParseException is only
        // logged. The expected form is an English month abbreviation, a two-digit day, a comma and
        // a four-digit year, read in the EST zone.
        Date lastDateUpdate=new Date();
        try
        {
            DateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("EST"));
            lastDateUpdate=df.parse(publishedDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        titleText.setText(title);publishDateText.setText(FirebaseUtiles.getTimeWithFeed(publishedDate,lastDateUpdate.getTime()));
        Picasso.get().load(article_image).into(articleImageView);
        // Created before getFeedDetail, which uses it at once; the list is cleared so it holds
        // only this article's results.
        apiInterface = APIClient.getClientATSOnly().create(APIInterface.class);
        feedDetailResponses.clear();
        getFeedDetail(id);
    }

    private void updateView()
    {
        // Only the first item is shown; any further items stay in the list unused.
        FeedResponse.FeedDetailResponse feedDetail =feedDetailResponses.get(0);
        titleText.setText(feedDetail.getTitle());
        publishTimeText.setText(feedDetail.getTime_to_read());
        publishererNameText.setText(feedDetail.getPublisher_name());
        Date lastDateUpdate=new Date();
        try
        {
            DateFormat df = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
            df.setTimeZone(TimeZone.getTimeZone("EST"));
            lastDateUpdate=df.parse(feedDetail.getPublished_date());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        publishDateText.setText(FirebaseUtiles.getTimeWithFeed(feedDetail.getPublished_date(),lastDateUpdate.getTime()));
        String data = "<style>a:link { color: #0CD1E6; }</style> "+feedDetail.getArticle();

        // Both embed-script URLs are rewritten from http to https; each replace changes every
        // occurrence, not only the first.
        data=data.replace("http://platform.twitter.com/widgets.js","https://platform.twitter.com/widgets.js");
        data=data.replace("http://platform.instagram.com/en_US/embeds.js","https://platform.instagram.com/en_US/embeds.js");
        // Drops two exact iframe style blocks that may come with the article; every iframe then
        // gets its own inline style below.
        data=data.replace("<style>iframe{display: inline; height: auto; max-width: 100%;}</style>","");
        data=data.replace("<style>iframe{display: inline; height: auto !important; max-width: 100% !important;}</style>","");
        data=data.replace("\n", "");
        data=data.replace("\r", "");
        // Turns data-src attributes into src, so lazily loaded elements get a real source without
        // script.
        data=data.replace("data-src", "src");
        // Articles containing this marker get iframes without the height: auto rule, keeping their
        // given height; all others get height: auto.
        if (data.contains("facebook.com/plugins/Z"))
            data=data.replace("<iframe ","<iframe style=\"display: inline; max-width: 100% !important;\"");
        else
            data=data.replace("<iframe ","<iframe style=\"display: inline; height: auto !important; max-width: 100% !important;\"");

        // controls="controls" is shortened to bare controls, and a video sizing style is inserted
        // before the closing body and html tags. The style is added only if that exact closing
        // text is present.
        if (data.contains("controls=\"controls\""))
            data=data.replace("controls=\"controls\"","controls").replace("</body></html>","<style>video{display: inline; height: auto !important; max-width: 100% !important;}</style></body></html>");

        data=data.replaceAll("/\\n|\\r\\n|\\n\\r|\\r|\n|\r\n|\n\r|\r/g", "<br>");
        // Base64 lets loadData take the markup without escaping characters such as '#' and '%';
        // the MIME type declares the bytes as UTF-8.
        String base64 = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
        if (articleText != null) {
            articleText.loadData(base64, "text/html; charset=UTF-8", "base64");
            Picasso.get().load(feedDetail.getPublisher_image()).into(publisherImageView);
            Picasso.get().load(feedDetail.getArticle_image()).into(articleImageView);
        }
    }

    public void getFeedDetail(String id) {
        pbar.setVisibility(View.VISIBLE);
        // A relative path appended to the client's base URL, with game_name and id inserted as
        // given.
        String url="api/get_article?sport="+game_name+"&article_id="+id;
            apiInterface.get_game_feed_details(url).enqueue(new Callback<FeedResponse>() {
                @Override
                public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                    if (response.isSuccessful())
                    {
                        // Stops before touching views once the activity is finishing.
                        if (isFinishing()) return;
                        pbar.setVisibility(View.GONE);
                        FeedResponse feedResponse=response.body();
                        List<FeedResponse.FeedDetailResponse> dataList=feedResponse.getData();
                        // An empty or missing list only hides the bar and leaves the header from
                        // the intent in place.
                        if (dataList!=null&&dataList.size()>0)
                        {
                            feedDetailResponses.addAll(dataList);
                            updateView();
                        }
                    }
                    else {
                        // A non-success status only hides the bar; no message is shown.
                        pbar.setVisibility(View.GONE);
                    }
                }
                @Override
                public void onFailure(Call<FeedResponse> call, Throwable t) {
                    if (isFinishing()) return;
                    pbar.setVisibility(View.GONE);
                    call.cancel();
                }
            });
    }
}
