/*
 * Fills message views from a Message model: a compact list row, and a full detail view whose HTML
 * body is shown in a WebView. Both constructors read the device density bucket and the conference
 * timezone once, so every later bind formats dates in that timezone. The list row's From or To
 * line depends on box and the kept Config, and only the two-argument constructor assigns those two
 * fields.
 */
package com.galvotor.binders;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Message;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.UIUtils;

public class MessageDataBinder {

    private String mDpi;
    private Context mContext;
    private String mTimezone;
    /**
     * Mailbox kind, compared against Message.BOX_INBOX, BOX_ARCHIVED and BOX_SENT to pick between
     * a From and a To label.
     */
    private int box;
    private Config mConfig;

    private static final String TAG = "MessageDataBinder";

    public MessageDataBinder(Context context, int box){
        mDpi = UIUtils.getDpi(context);
        mContext = context;
        this.box = box;
        mConfig = new Config(context);
        mTimezone = mConfig.getConference().getTimezone();
    }
    public MessageDataBinder(Context context){
        mDpi = UIUtils.getDpi(context);
        mContext = context;

        Config config = new Config(context);
        mTimezone = config.getConference().getTimezone();
    }

    public void bindListItem(View view, Context context, Message message) {
        TextView displayValueTextView = (TextView) view.findViewById(R.id.message_display_value);
        // The body is parsed as HTML and turned back into plain text, so only its text and not its
        // markup is embedded in the combined line below.
        String body = String.valueOf(Html.fromHtml(message.getBody()));
        // Subject and body share one TextView, and the body is wrapped in a font tag so it renders
        // in its own color when Html.fromHtml parses the line again.
        String displayValue = message.getSubject() + " - <font color='#AAAAAA'>"+body+"</font>";
        displayValueTextView.setText(Html.fromHtml(displayValue));

        TextView dateTextView = (TextView) view.findViewById(R.id.message_date);
        String date;
        // Messages updated today show only the time, and older ones only the date, both in the
        // conference timezone.
        if(DateUtils.isToday(message.getUpdatedOn())){
            date = DateUtils.getTimeFromTimestamp(message.getUpdatedOn(), mTimezone);
        } else {
            date = DateUtils.getDateFromTimestamp(message.getUpdatedOn(), mTimezone);
        }
        dateTextView.setText(date);

        TextView usersTextView = (TextView) view.findViewById(R.id.message_users);
        String users = "";
        // Inbox and archived rows name the sender, and sent rows name the recipient; any other box
        // value leaves the line empty.
        if(box == Message.BOX_INBOX){
            users = "<b>" + mConfig.t(R.string.message_from) + ": </b>";
            users += message.getFromDisplayValue();
        }
        else if(box == Message.BOX_ARCHIVED){
            users = "<b>" + mConfig.t(R.string.message_from) + ": </b>";
            users += message.getFromDisplayValue();
        }
        else if(box == Message.BOX_SENT){
            users = "<b>" + mConfig.t(R.string.message_to) + ": </b>";
            users += message.getToDisplayValue();
        }
        usersTextView.setText(Html.fromHtml(users));
    }

    public void bindMessageFragment(View view, final Context context, Message message) {
        String body = message.getBody();
        // Only the xhdpi bucket gets the full 1em font size, and every other density renders the
        // body at 0.9em.
        if(mDpi.equals("xhdpi")){
            body = "<html><body style='font-size: 1em'>"+body+"</body></html>";
        }
        else {
            body = "<html><body style='font-size: 0.9em'>"+body+"</body></html>";
        }

        String date = DateUtils.getDateTimeFromTimestamp(message.getUpdatedOn(), mTimezone);

        Log.v(TAG, "View == null"+(view==null));
        TextView toTextView = (TextView) view.findViewById(R.id.message_to);
        TextView fromTextView = (TextView) view.findViewById(R.id.message_from);
        TextView dateTextView = (TextView) view.findViewById(R.id.message_date);
        TextView subjectTextView = (TextView) view.findViewById(R.id.message_subject);
        WebView bodyWebView = (WebView) view.findViewById(R.id.message_body);
        // Each link tapped in the body is handed to the app's router instead of loading inside the
        // WebView, and returning true tells the WebView the URL was handled. The cast assumes the
        // context resolves to a BaseActivity.
        bodyWebView.setWebViewClient(
                new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {

                        BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

                        Intent intent =  activity.getRouter().getLinkIntent(url, url);

                        activity.startActivity(intent);

                        return true;
                    }
                }
        );

        toTextView.setText(message.getToDisplayValue());
        fromTextView.setText(message.getFromDisplayValue());
        subjectTextView.setText(message.getSubject());
        dateTextView.setText(date);

        // The body was wrapped in html and body tags above, so the inline font size applies to the
        // loaded page.
        bodyWebView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
    }
}
