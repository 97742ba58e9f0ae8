/*
 * Shows a leaderboard built from a JSON string passed in the launching intent and picks out the
 * current player, matched by the stored "uuid" value, to show their rank, score, name and avatar.
 * onCreate turns the entries into User objects for LeaderboardListAdapter. m_cur_user_name and
 * m_cur_user_avatar hold the player's profile, which both edit handlers share. Renaming or
 * changing the avatar sends the whole profile (uuid, name, avatar) to the rating server through
 * httpPost, which runs on its own thread and ignores the reply.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardActivity extends Activity {

    ListView m_list;
    LeaderboardListAdapter m_adapter;
    /**
     * Index into assets/avatar/<n>.png; it stays 0 when the player is not on the board, and the
     * click handler keeps it within 0..15.
     */
    int m_cur_user_avatar = 0;
    String m_cur_user_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = getWindow().getDecorView();
        // Hides the status and navigation bars; the LAYOUT_ flags lay content out as if the bars
        // were already hidden, so it does not shift when a swipe brings them back.
        int immersiveSettings =
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(immersiveSettings);
        // Here and for every view below, resources are found by name at runtime rather than
        // through generated R constants.
        setContentView(getResources().getIdentifier("leaderboard_layout", "layout", getPackageName()));

        ImageView back = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
        // If the background image is missing or unreadable, the error is only printed and the
        // screen still opens.
        try {
            back.setImageBitmap(getBitmapFromAssets("leaderboard.png"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        m_list = findViewById(getResources().getIdentifier("list", "id", getPackageName()));

        Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        String cur_user_uuid = Utils.getString("uuid", "");
        int cur_user_rank = 0;
        int cur_user_score = 0;

        // Entries are taken as already sorted: position i becomes rank i + 1, so the third object
        // gets rank 3. A missing field or malformed JSON ends parsing at once; no adapter is set
        // and the player's fields keep their defaults.
        try {
            JSONObject json = new JSONObject(data);
            // Without a "data" array no adapter is set and the list stays empty.
            if (json.has("data")) {
                JSONArray arr = json.getJSONArray("data");
                ArrayList<User> arr_users = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    String name = obj.getString("name");
                    String uuid = obj.getString("uuid");
                    int score = obj.getInt("score");
                    int avatar = obj.getInt("avatar");
                    // If the same uuid appears more than once, the last match wins.
                    if (uuid.equals(cur_user_uuid)) {
                        cur_user_rank = i + 1;
                        cur_user_score = score;
                        m_cur_user_name = name;
                        m_cur_user_avatar = avatar;
                    }
                    arr_users.add(new User(uuid, name, i + 1, score, avatar));
                }

                m_adapter = new LeaderboardListAdapter(this, arr_users);
                m_list.setAdapter(m_adapter);
            }
        }
        catch (Exception e) {
            Log.d("sxb", "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        ImageButton close = findViewById(getResources().getIdentifier("leaderboard_button_close", "id", getPackageName()));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final EditText et_user_name = findViewById(getResources().getIdentifier("user_name", "id", getPackageName()));
        // Filled only after parsing, so it shows the name found on the board, or nothing.
        et_user_name.setText(m_cur_user_name);
        et_user_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done key commits. The new name is sent with the current avatar because
                // each server call carries the full profile.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_user_name.clearFocus();
                    m_cur_user_name = et_user_name.getText().toString();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("uuid", Utils.getString("uuid", ""));
                        params.put("name", m_cur_user_name);
                        params.put("avatar", m_cur_user_avatar);
                        httpPost("http://rating-server.example/rating/set.php", params);
                    }
                    catch (Exception e) {
                        Log.d("sxb", "Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Returning false leaves the event unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });

        TextView tv = findViewById(getResources().getIdentifier("user_rank", "id", getPackageName()));
        // When the player is not on the board, the rank view keeps its layout text while the score
        // still shows 0.
        if (cur_user_rank > 0) {
            tv.setText("Rank: " + cur_user_rank);
        }

        tv = findViewById(getResources().getIdentifier("user_score", "id", getPackageName()));
        tv.setText("Score: " + cur_user_score);

        final ImageView iv_avatar = findViewById(getResources().getIdentifier("user_avatar", "id", getPackageName()));
        iv_avatar.setImageBitmap(getBitmapFromAssets("avatar/" + m_cur_user_avatar + ".png"));
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through 16 avatars: from 15 the increment gives 16, which wraps to 0.
                // Each tap shows the new image and sends it at once.
                m_cur_user_avatar ++;
                if (m_cur_user_avatar > 15) m_cur_user_avatar = 0;
                iv_avatar.setImageBitmap(getBitmapFromAssets("avatar/" + m_cur_user_avatar + ".png"));
                try {
                    JSONObject params = new JSONObject();
                    params.put("uuid", Utils.getString("uuid", ""));
                    params.put("name", m_cur_user_name);
                    params.put("avatar", m_cur_user_avatar);
                    httpPost("http://rating-server.example/rating/set.php", params);
                }
                catch (Exception e) {
                    Log.d("sxb", "Exception: " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes a bitmap from the APK assets and returns null if the file cannot be opened;
     * try-with-resources closes the stream in both cases.
     */
    private Bitmap getBitmapFromAssets(String fileNameInAssetsFolder) {
        AssetManager assetManager = getAssets();
        try (InputStream inputStream = assetManager.open(fileNameInAssetsFolder)) {
            return BitmapFactory.decodeStream(inputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts params as a JSON body without waiting for the result. A new thread is needed because
     * Android forbids network calls on the main thread. The reply is read to the end and then
     * dropped, and failures are only printed.
     */
    private void httpPost(final String api_url, final JSONObject params)
    {
        new Thread(new Runnable() {
            public void run() {
                HttpURLConnection httpClient = null;
                try {
                    URL url = new URL(api_url);
                    httpClient = (HttpURLConnection) url.openConnection();
                    httpClient.setRequestMethod("POST");
                    httpClient.setRequestProperty("Content-Type", "application/json");
                    httpClient.setDoOutput(true);
                    httpClient.setDoInput(true);

                    OutputStream os = new BufferedOutputStream(httpClient.getOutputStream());
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    byte[] data = params.toString().getBytes();
                    os.write(data);
                    os.flush();
                    os.close();

                    // Asking for the input stream makes the connection finish the exchange and
                    // wait for the server's reply.
                    BufferedReader in = new BufferedReader(new InputStreamReader(httpClient.getInputStream()));
                    String inputLine;
                    StringBuffer response = new StringBuffer();

                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // Runs whether or not the request succeeded.
                    if (httpClient != null) httpClient.disconnect();
                }
            }
        }).start();
    }
}
