/*
 * Shows one news headline card. The Launcher constructor inflates a ViewAnimator layout and hands
 * a getNews task to the Genius page. That task downloads a news search response in the background,
 * choosing the topic from a setting and the region from the device's country. On the UI thread it
 * shows the first result's image and title, stores them in settings, and makes the title open the
 * article link. The settings icon flips the animator. The page's unlockThread is called when
 * posting ends.
 */
package com.welrotor.android.inspirelauncher.genius.page.widgets;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welrotor.android.inspirelauncher.Launcher;
import com.welrotor.android.inspirelauncher.R;
import com.welrotor.android.inspirelauncher.animations.AnimationFactory;
import com.welrotor.android.inspirelauncher.genius.page.GeniusPage;
import com.welrotor.android.inspirelauncher.genius.page.ImageLoader;
import com.welrotor.android.inspirelauncher.settings.SettingsProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the Launcher constructor builds content; the three View constructors only call super,
 * leaving the widget empty and its Launcher, page and loader fields null.
 */
public class GeniusNewsWidget extends LinearLayout {

    private ViewAnimator container;
    private ImageView mNewsBg;
    private FrameLayout mNewsContainer;
    private ImageView mNewsSettings;
    private TextView mNewsTitle;
    private View mNewsTranspView;
    private Launcher mLauncher;
    private GeniusPage mGeniusPage;
    private ImageLoader mImageLoader;
    /**
     * Settings keys for the last shown headline's title, image URL and article link; onPostExecute
     * writes them on a fresh result and reads them back in its cached branch.
     */
    private String cachedNewsTitle = "cached_news_title";
    private String cachedNewsBackground = "cached_news_background";
    private String cachedNewsUrl = "cached_news_url";

    public GeniusNewsWidget(Context context) {
        super(context);
    }

    public GeniusNewsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GeniusNewsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GeniusNewsWidget(Launcher launcher, GeniusPage geniusPage, ImageLoader imageLoader) {
        super(launcher);
        mLauncher = launcher;
        mGeniusPage = geniusPage;
        mImageLoader = imageLoader;
        setup();
    }

    private void setup() {

        // Inflated with attachToRoot false so that addView at the end of setup attaches it as this
        // widget's single child.
        container = (ViewAnimator) mLauncher.getLayoutInflater()
                .inflate(R.layout.genius_news, this, false);
        mNewsContainer = (FrameLayout) container.findViewById(R.id.news_container);
        mNewsBg = (ImageView) container.findViewById(R.id.news_background);
        mNewsSettings = (ImageView) container.findViewById(R.id.news_settings);
        mNewsTranspView = container.findViewById(R.id.news_transp_view);
        mNewsTitle = (TextView) container.findViewById(R.id.news_title);

        // The task's onPostExecute writes into the views found above, so those lookups must run
        // before the fetch is started.
        mGeniusPage.startThread(new getNews());

        mNewsSettings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the animator to its other face with a left-to-right animation.
                AnimationFactory.flipTransition(container, AnimationFactory.FlipDirection.LEFT_RIGHT);
            }
        });

        addView(container);
    }

    /**
     * doInBackground only fetches and parses; all view updates happen in onPostExecute on the UI
     * thread. The two steps share the json field, which stays null if the fetch or the parse
     * fails.
     */
    public class getNews extends AsyncTask<String, Void, Void> {

        JSONObject json;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            // The setting picks the topic parameter: 0 gives n, 1 gives s, 2 gives t. An unset
            // setting reads as 0, and any other value falls back to the same URL as 0.
            int newsType = SettingsProvider.getIntCustomDefault(mLauncher, "genius_news_type", 0);

            try {
                URL url;

                switch (newsType) {
                    case 0:
                        // The region comes from the default locale's country in lower case, so a
                        // locale with country US sends ned=us.
                        url = new URL("https://ajax.googleapis.com/ajax/services/search/news?v=1" +
                                ".0&rsz=8&ned=" + Locale.getDefault().getCountry().toLowerCase() + "&topic=n&cf=all");
                        break;
                    case 1:
                        url = new URL("https://ajax.googleapis.com/ajax/services/search/news?v=1" +
                                ".0&rsz=8&ned=" + Locale.getDefault().getCountry().toLowerCase() + "&topic=s&cf=all");
                        break;
                    case 2:
                        url = new URL("https://ajax.googleapis.com/ajax/services/search/news?v=1" +
                                ".0&rsz=8&ned=" + Locale.getDefault().getCountry().toLowerCase() + "&topic=t&cf=all");
                        break;
                    default:
                        url = new URL("https://ajax.googleapis.com/ajax/services/search/news?v=1" +
                                ".0&rsz=8&ned=" + Locale.getDefault().getCountry().toLowerCase() + "&topic=n&cf=all");
                        break;
                }

                URLConnection connection = url.openConnection();
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined without their line breaks, which JSON parsing does not need.
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                reader.close();
                json = new JSONObject(builder.toString());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Expects responseData.results[0] to hold image.url, titleNoFormatting and
                // unescapedUrl. A missing key throws JSONException, and a null json throws
                // NullPointerException. Both are swallowed below, which leaves the views
                // unchanged.
                JSONObject main = json.getJSONObject("responseData");
                JSONArray arr = main.getJSONArray("results");
                JSONObject obj = arr.getJSONObject(0);
                JSONObject image = obj.getJSONObject("image");
                String url = image.getString("url");

                mNewsBg.setTag(url);

                mNewsTranspView.setAlpha(1F);
                String title = obj.getString("titleNoFormatting");
                // Final so the click listener below can capture it.
                final String link = obj.getString("unescapedUrl");
                // The cached branch shows the three stored values instead of the fresh result. It
                // shows nothing at all when the stored background is empty.
                if (mNewsBg.getTag() == null) {
                    String cachedBg = SettingsProvider.getStringCustomDefault(mLauncher, cachedNewsBackground, "");
                    String cachedTitle = SettingsProvider.getStringCustomDefault(mLauncher, cachedNewsTitle, "");
                    String cachedUrl = SettingsProvider.getStringCustomDefault(mLauncher, cachedNewsUrl, "");

                    if (!cachedBg.isEmpty()) {
                        mImageLoader.DisplayImage(cachedBg, mLauncher, mNewsBg);
                        title = cachedTitle;
                        mImageLoader.DisplayImage(cachedUrl, mLauncher, mNewsBg);
                        mNewsBg.setTag(cachedUrl);
                        mNewsTitle.setText(title);
                        mNewsTitle.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Launcher.mPausedForLaunch = true;
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(cachedUrl));
                                mLauncher.startActivity(intent);
                            }
                        });
                    }

                } else {
                    // Stores the fresh result under the cache keys before it is displayed.
                    SettingsProvider.putString(mLauncher, cachedNewsBackground, url);
                    SettingsProvider.putString(mLauncher, cachedNewsUrl, link);
                    SettingsProvider.putString(mLauncher, cachedNewsTitle, title);


                    // The image loader receives the URL together with the target view and the
                    // Launcher context.
                    mImageLoader.DisplayImage(url, mLauncher, mNewsBg);
                    mNewsTitle.setText(title);
                    mNewsTitle.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is set before startActivity, and the link is opened with an
                            // ACTION_VIEW intent.
                            Launcher.mPausedForLaunch = true;
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(link));
                            mLauncher.startActivity(intent);
                        }
                    });
                }

                // Titles of 30 or more characters are cut to their first 30 plus "...". A
                // 45-character title becomes 33 characters, and one of exactly 30 also gets the
                // ellipsis.
                if (title.length() >= 30) {
                    mNewsTitle.setText(title.substring(0, 30) + "...");
                }
            } catch (JSONException e) {
            } catch (NullPointerException e) {
            }

            // Placed after the try, so it runs whether the result was shown, failed to parse, or
            // json was null.
            mGeniusPage.unlockThread();
        }
    }
}
