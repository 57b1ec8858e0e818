/*
 * Each onCreateView inflates the list and puts a fresh adapter in the static newMessageAdapter. It
 * then starts a FetchInbox task with the stored UserId, or 0 when none is stored. The task fetches
 * and parses the inbox off the main thread. On the main thread it replaces the static
 * messageBeanArrayList, pushes a copy into the adapter and shows the empty view when there are no
 * messages. Both fields are static, so what any reader sees depends on the latest built page and
 * the latest finished fetch.
 */
package com.valvora.PBD;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.bean.NewMessageBean;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The INBOX page of MessageFragmentMain (a Fragment despite its name): the messages the user
 * received, loaded from the web service each time the page is built. MessageFragmentMain's
 * search filters messageBeanArrayList, the full list, into newMessageAdapter.
 */
public class MessageActivity extends Fragment {
    /**
     * Each finished fetch replaces this list rather than adding to it; it stays empty until the
     * first fetch ends.
     */
    public static List<NewMessageBean> messageBeanArrayList = new ArrayList<>();
    /**
     * Reassigned on each onCreateView, so a fetch that finishes later fills the newest adapter,
     * not the one its own page was built with.
     */
    public static NewMessageAdapter newMessageAdapter = new NewMessageAdapter();

    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        emptyView = view.findViewById(R.id.message_empty);
        RecyclerView recyclerView = view.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        newMessageAdapter = new NewMessageAdapter();
        recyclerView.setAdapter(newMessageAdapter);
        // The service call and the stored UserId are reached through the application context.
        Context appContext = getActivity().getApplicationContext();
        new FetchInbox(appContext).execute(String.valueOf(AELUtil.getPreference(appContext, "UserId", 0)));
        return view;
    }

    /**
     * The "Message" array of {"output": {"Result": {"status": "success", "Message": [...]}}}
     * ("output" and "Result" may also be JSON text); empty for any other status.
     */
    public static JSONArray messages(String response) throws JSONException {
        // getString returns a nested object as its JSON text, so parsing again works whether the
        // service sends an object or a string.
        JSONObject output = new JSONObject(new JSONObject(response).getString("output"));
        JSONObject result = new JSONObject(output.getString("Result"));
        // The status is compared without regard to case, so "Success" also counts; any other
        // status, such as "fail", gives no messages rather than an error.
        if (!result.getString("status").equalsIgnoreCase("success")) {
            return new JSONArray();
        }
        // A success without a Message key throws JSONException to the caller.
        return new JSONArray(result.getString("Message"));
    }

    /** Each message's "title", "sender_name" and "push_msg"; a failed call gives an empty list. */
    private class FetchInbox extends AsyncTask<String, Void, List<NewMessageBean>> {
        private final Context context;

        FetchInbox(Context context) {
            this.context = context;
        }

        @Override
        protected List<NewMessageBean> doInBackground(String... userId) {
            // Any failure, in the call or in parsing, is logged and yields an empty list, so the
            // page shows its empty view.
            try {
                JSONArray messages = messages(new LektzService(context).inboxMessages(userId[0]));
                List<NewMessageBean> list = new ArrayList<>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    NewMessageBean bean = new NewMessageBean();
                    // optString gives an empty string for a missing field, so a message that lacks
                    // a field still yields a row.
                    bean.setTitle(message.optString("title"));
                    bean.setmSenderName(message.optString("sender_name"));
                    bean.setmPush_msg(message.optString("push_msg"));
                    list.add(bean);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<NewMessageBean> list) {
            messageBeanArrayList = list;
            newMessageAdapter.setFilter(messageBeanArrayList);
            // Checked for null so that onPostExecute does not fail when the layout has no
            // message_empty view.
            if (emptyView != null) {
                emptyView.setVisibility(messageBeanArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /** Rows of title, sender and text; setFilter replaces the rows shown. */
    public static class NewMessageAdapter extends RecyclerView.Adapter<NewMessageAdapter.Holder> {
        private List<NewMessageBean> items = new ArrayList<>();

        public void setFilter(List<NewMessageBean> list) {
            // The list is copied, so later changes to the caller's list do not alter the rows
            // until setFilter is called again.
            items = new ArrayList<>(list);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_message_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            NewMessageBean bean = items.get(position);
            holder.title.setText(bean.getTitle());
            holder.sender.setText(bean.getmSenderName());
            holder.text.setText(bean.getmPush_msg());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class Holder extends RecyclerView.ViewHolder {
            public final TextView title;
            public final TextView sender;
            public final TextView text;

            public Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.message_title);
                sender = itemView.findViewById(R.id.message_sender);
                text = itemView.findViewById(R.id.message_text);
            }
        }
    }
}
