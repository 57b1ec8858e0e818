/*
 * Fetches the user's sent messages on a background task each time the page's view is built, keeps
 * them in a static list, and shows a copy through a static adapter in a RecyclerView. onCreateView
 * replaces the adapter, then starts a new task keyed by the stored "UserId" preference. The task's
 * onPostExecute writes the static list, pushes it into whichever adapter is current at that
 * moment, and shows or hides the empty-state view. Because list, adapter and task are static,
 * other classes reach the latest ones without holding the fragment.
 */
package com.valvora.PBD.fragment;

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

import com.valvora.PBD.MessageActivity;
import com.valvora.PBD.MessageActivity.NewMessageAdapter.Holder;
import com.valvora.PBD.R;
import com.valvora.PBD.bean.SentMessageFragmentBean;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The SENT page of MessageFragmentMain: the messages the user sent, loaded from the web service
 * each time the page is built. MessageFragmentMain's search filters
 * sentMessageFragmentBeanArrayList, the full list, into sentMessageFragmentAdapter, and its Back
 * key stops a pending fetchSentMessageData.
 */
public class SentMessageFragment extends Fragment {
    /**
     * Replaced as a whole by onPostExecute, never added to; it starts empty, so a search run
     * before the first fetch finishes has nothing to filter.
     */
    public static List<SentMessageFragmentBean> sentMessageFragmentBeanArrayList = new ArrayList<>();
    /**
     * The initial instance means static callers never find null before the first onCreateView;
     * each built view replaces it.
     */
    public static SentMessageAdapter sentMessageFragmentAdapter = new SentMessageAdapter();
    public static FetchSentMessageData fetchSentMessageData;

    private TextView emptyView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_messages, container, false);
        emptyView = view.findViewById(R.id.message_empty);
        RecyclerView recyclerView = view.findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The static field is reassigned before the task starts, so onPostExecute feeds the
        // adapter attached to this RecyclerView.
        sentMessageFragmentAdapter = new SentMessageAdapter();
        recyclerView.setAdapter(sentMessageFragmentAdapter);
        // The task keeps the application context rather than the activity.
        Context appContext = getActivity().getApplicationContext();
        fetchSentMessageData = new FetchSentMessageData(appContext);
        // 0 is passed as the default for a missing "UserId" preference; the id goes in as a
        // string, and doInBackground reads only userId[0].
        fetchSentMessageData.execute(String.valueOf(AELUtil.getPreference(appContext, "UserId", 0)));
        return view;
    }

    /** Each sent message's "title", "fname" and "push_msg" (MessageActivity.messages); a failed call gives an empty list. */
    public class FetchSentMessageData extends AsyncTask<String, Void, List<SentMessageFragmentBean>> {
        private final Context context;

        FetchSentMessageData(Context context) {
            this.context = context;
        }

        @Override
        protected List<SentMessageFragmentBean> doInBackground(String... userId) {
            try {
                // Any exception from the call or from parsing, including a JSON error partway
                // through the loop, lands in the catch, so partial results are dropped and the
                // page shows as empty.
                JSONArray messages = MessageActivity.messages(new LektzService(context).sentMessages(userId[0]));
                List<SentMessageFragmentBean> list = new ArrayList<>();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    SentMessageFragmentBean bean = new SentMessageFragmentBean();
                    bean.setTitle(message.optString("title"));
                    bean.setFname(message.optString("fname"));
                    bean.setPush_msg(message.optString("push_msg"));
                    list.add(bean);
                }
                return list;
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(List<SentMessageFragmentBean> list) {
            sentMessageFragmentBeanArrayList = list;
            sentMessageFragmentAdapter.setFilter(sentMessageFragmentBeanArrayList);
            if (emptyView != null) {
                // For example, an empty or failed response shows the empty view, while a list of
                // three messages hides it.
                emptyView.setVisibility(sentMessageFragmentBeanArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        /** Public so that MessageFragmentMain can stop the fetch: cancels this task. */
        @Override
        public void onCancelled() {
            cancel(true);
        }
    }

    /** Rows of title, recipient name and text; setFilter replaces the rows shown. */
    public static class SentMessageAdapter extends RecyclerView.Adapter<Holder> {
        private List<SentMessageFragmentBean> items = new ArrayList<>();

        public void setFilter(List<SentMessageFragmentBean> list) {
            // Copies the list, so later changes to the caller's list, such as the static full
            // list, don't alter the rows until setFilter is called again.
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
            // position always falls inside items because getItemCount reports items.size().
            SentMessageFragmentBean bean = items.get(position);
            holder.title.setText(bean.getTitle());
            holder.sender.setText(bean.getFname());
            holder.text.setText(bean.getPush_msg());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
