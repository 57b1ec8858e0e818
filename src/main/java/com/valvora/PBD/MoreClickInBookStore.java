/*
 * Shows a two-column grid of book cards for one section type and loads more pages as the user
 * scrolls to the bottom. onCreate takes the section type and title from the launching intent, and
 * FetchHeadingData then fills the shared list bound to the adapter with the cards of every
 * matching slider section. CustomScrollListener raises page when the grid cannot scroll further
 * down and no load is running. onLoadMore then appends a null placeholder row and starts
 * fetchPaginationData for that page. When the page arrives the placeholder is removed and the new
 * cards appended, while loading and reachedtotheend decide whether another request may start.
 */
package com.valvora.PBD;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.PBD.adapter.MoreClickInbookAdapter;
import com.valvora.PBD.bean.BookStoreUniversalSearchClickDO;
import com.valvora.PBD.util.OnLoadMoreListener;
import com.valvora.PBD.util.SoapClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreClickInBookStore extends AppCompatActivity implements OnLoadMoreListener {
    /**
     * These are static, so every instance of this activity shares them and they keep their values
     * between launches; onCreate resets only page.
     */
    public static String status;
    public static int page;
    public static String mResponse = "";
    public static String ErrorMessage;
    /**
     * Scratch fields that both background tasks overwrite for each parsed card; a card keeps only
     * the values passed to its constructor at that moment.
     */
    public static String cntId, cntName, cntAuthorName, cntCode, ThumbImage, cntCatName, univName, publisherName, cntPrice, discountInPrice, DiscountTotal, discountInPercentage, head_id, head_title, head_subtitle, type,
            Expiry_status, BookType, publisherId, purchaseType, cntDesc, cntAddedDate;
    public static String publisherorValvoraId = "";
    public MoreClickInbookAdapter moreClickInbookAdapter;
    RecyclerView.LayoutManager layoutManager;
    /**
     * This list is shared by the adapter and both tasks; a null entry is the loading placeholder
     * row that onLoadMore adds.
     */
    public ArrayList<BookStoreUniversalSearchClickDO> bookStoreUniversalSearchClickDoList = new ArrayList<>();
    ProgressBar progressBar;
    private Handler handler;
    private String title, typefrompreviousactivity;
    private RecyclerView recyclerView;
    /**
     * loading stays true while a page request is in flight, and reachedtotheend is set once the
     * server answers "No Content Available", which stops further requests.
     */
    private boolean loading, reachedtotheend;
    private int pagination_NoofResultsFound;
    private SoapClass soapClass;
    private Bundle bundle;

    public MoreClickInBookStore() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreclickinbook);
        //Keyboard will not be visible when activity is launched
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Reset because page is static; the first screen comes from FetchHeadingData, so the first
        // scroll to the bottom requests page 2.
        page = 1;
        bundle = getIntent().getExtras();
        // With the "viewpager" extra the section is fixed to type "6" titled "Top Selling";
        // otherwise the type and title come from the typeformorebutton and SectionTitle extras.
        if (getIntent().hasExtra("viewpager") && bundle != null) {
            title = "Top Selling";
            typefrompreviousactivity = "6";
        } else {
            bundle = getIntent().getExtras();
            // This branch expects the intent to carry extras, since getString is called on the
            // bundle directly.
            typefrompreviousactivity = bundle.getString("typeformorebutton");
            title = bundle.getString("SectionTitle");
        }

        progressBar = findViewById(R.id.progressBar1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        handler = new Handler();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        recyclerView = findViewById(R.id.recycler_view);
        // Two columns; the span lookup below lets a placeholder row fill both.
        layoutManager = new GridLayoutManager(MoreClickInBookStore.this, 2);
        recyclerView.setLayoutManager(layoutManager);
        moreClickInbookAdapter = new MoreClickInbookAdapter(MoreClickInBookStore.this, bookStoreUniversalSearchClickDoList);
        recyclerView.setAdapter(moreClickInbookAdapter);
        recyclerView.addOnScrollListener(new CustomScrollListener());
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                if (bookStoreUniversalSearchClickDoList.get(i) == null) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        // Hidden until the first load finishes; FetchHeadingData.onPostExecute makes it visible
        // again.
        recyclerView.setVisibility(View.GONE);
        new FetchHeadingData().execute();
    }

    @Override
    public void onLoadMore() {
        // The null is appended last and the grid scrolls to it so the progress row is seen;
        // fetchPaginationData.onPostExecute removes the last element, which relies on this
        // placeholder still being last.
        bookStoreUniversalSearchClickDoList.add(null);
        moreClickInbookAdapter.notifyItemInserted(bookStoreUniversalSearchClickDoList.size() - 1);
        recyclerView.scrollToPosition(bookStoreUniversalSearchClickDoList.size() - 1);
        new fetchPaginationData().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        TextView searchTextView = searchView.findViewById(R.id.search_src_text);
        searchTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        searchTextView.setTextColor(Color.parseColor("#007ee2"));
        searchTextView.setHintTextColor(Color.parseColor("#007ee2"));
        searchTextView.setCursorVisible(true);
        searchTextView.setPadding(0, 0, 0, 0);
        searchTextView.setHint("Search for Books, Universities or more...");
        //we are launching our universal search activity when user clicks on search icon and no query is entered
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MoreClickInBookStore.this,BookstoreUniversalSearch.class);
                intent.putExtra("value","");
                startActivity(intent);
                finish();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        switch (item.getItemId()) {

            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Loads the initial cards for the requested section and then reveals the grid and title.
     */
    public class FetchHeadingData extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                soapClass = new SoapClass();
                // The publisher id comes from a string resource and is the only argument sent to
                // viewcarddata.
                publisherorValvoraId = getResources().getString(R.string.publisher_id);
                mResponse = soapClass.viewcarddata(publisherorValvoraId);
                // The response nests JSON inside strings: "output" holds a JSON string whose
                // "Result" is another JSON string, and that one holds the slider_sections array.
                JSONObject jObj = new JSONObject(mResponse);
                String output = jObj.getString("output");
                JSONObject jObj1 = new JSONObject(output);
                String result = jObj1.getString("Result");
                JSONObject jObj2 = new JSONObject(result);
                JSONArray jsonArray = jObj2.getJSONArray("slider_sections");
                for (int slidercardposition = 0; slidercardposition < jsonArray.length(); slidercardposition++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(slidercardposition);

                    head_id = jsonObject.getString("id");
                    head_title = jsonObject.getString("title");
                    head_subtitle = jsonObject.getString("subtitle");
                    type = jsonObject.getString("type");
                    // Only sections whose type equals the requested type add cards; if several
                    // match, their cards are appended one after another in response order.
                    if (typefrompreviousactivity.equals(type)) {
                        JSONArray cards = jsonObject.getJSONArray("content");
                        for (int carddata = 0; carddata < cards.length(); carddata++) {
                            JSONObject jobjdata = cards.getJSONObject(carddata);
                            Expiry_status = jobjdata.getString("Expiry_status");
                            type = jobjdata.getString("type");
                            cntId = jobjdata.getString("cntId");
                            BookType = jobjdata.getString("BookType");
                            publisherId = jobjdata.getString("publisherId");
                            publisherName = jobjdata.getString("publisherName");
                            purchaseType = jobjdata.getString("purchaseType");
                            cntCode = jobjdata.getString("cntCode");
                            cntName = jobjdata.getString("cntName");
                            univName = jobjdata.getString("univName");
                            cntCatName = jobjdata.getString("cntCatName");
                            cntAuthorName = jobjdata.getString("cntAuthorName");
                            cntPrice = jobjdata.getString("cntPrice");
                            cntDesc = jobjdata.getString("cntDesc");
                            discountInPrice = jobjdata.getString("discountInPrice");
                            discountInPercentage = jobjdata.getString("discountInPercentage");
                            DiscountTotal = jobjdata.getString("DiscountTotal");
                            ThumbImage = jobjdata.getString("ThumbImage");
                            cntAddedDate = jobjdata.getString("cntAddedDate");
                            BookStoreUniversalSearchClickDO card = new BookStoreUniversalSearchClickDO(cntId, cntName, cntAuthorName, cntCode, ThumbImage, cntCatName, univName, publisherName, cntPrice, discountInPrice, DiscountTotal, discountInPercentage);

                            // Cards are added on the background thread; the adapter is told only
                            // in onPostExecute.
                            bookStoreUniversalSearchClickDoList.add(card);
                        }

                    }
                }

            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the UI thread and shows whatever cards were appended before parsing stopped,
            // including none.
            moreClickInbookAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            progressBar.setIndeterminate(false);
            recyclerView.setVisibility(View.VISIBLE);
            getSupportActionBar().setTitle(title);
        }
    }

    public class fetchPaginationData extends AsyncTask<String, Void, ArrayList<BookStoreUniversalSearchClickDO>> {

        @Override
        protected ArrayList<BookStoreUniversalSearchClickDO> doInBackground(String... params) {
            try {

                soapClass = new SoapClass();
                // Requests the current value of page for the same section type, after the scroll
                // listener has incremented it.
                mResponse = soapClass.fetchforpagination(page, typefrompreviousactivity);
                JSONObject jObj = new JSONObject(mResponse);
                if (mResponse != null) {
                    String output = jObj.getString("output");
                    JSONObject jObj1 = new JSONObject(output);
                    JSONObject jObj2 = jObj1.getJSONObject("Result");
                    status = jObj2.getString("status");
                    // "success" returns a list, possibly empty; "error" with "No Content
                    // Available" marks the end; any other status or a parse failure returns null.
                    if (status.equals("success")) {
                        ArrayList<BookStoreUniversalSearchClickDO> collectionList = new ArrayList<>();
                        JSONArray jsonArray = jObj1.getJSONArray("BookInfo");
                        pagination_NoofResultsFound = jsonArray.length();
                        if (pagination_NoofResultsFound > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject jobj = jsonArray.getJSONObject(i);
                                // The end flag is cleared only when the page contains at least one
                                // card.
                                reachedtotheend = false;
                                Expiry_status = jobj.getString("Expiry_status");
                                type = jobj.getString("type");
                                cntId = jobj.getString("cntId");
                                BookType = jobj.getString("BookType");
                                publisherId = jobj.getString("publisherId");
                                publisherName = jobj.getString("publisherName");
                                purchaseType = jobj.getString("purchaseType");
                                cntCode = jobj.getString("cntCode");
                                cntName = jobj.getString("cntName");
                                univName = jobj.getString("univName");
                                cntCatName = jobj.getString("cntCatName");
                                cntAuthorName = jobj.getString("cntAuthorName");
                                cntPrice = jobj.getString("cntPrice");
                                cntDesc = jobj.getString("cntDesc");
                                discountInPrice = jobj.getString("discountInPrice");
                                discountInPercentage = jobj.getString("discountInPercentage");
                                DiscountTotal = jobj.getString("DiscountTotal");
                                ThumbImage = jobj.getString("ThumbImage");
                                cntAddedDate = jobj.getString("cntAddedDate");
                                BookStoreUniversalSearchClickDO bookstoreInsidePageDO = new BookStoreUniversalSearchClickDO(cntId, cntName, cntAuthorName, cntCode, ThumbImage, cntCatName, univName, publisherName, cntPrice, discountInPrice, DiscountTotal, discountInPercentage);


                                collectionList.add(bookstoreInsidePageDO);
                            }

                        }

                        return collectionList;
                    } else if (status.equals("error")) {
                        ErrorMessage = jObj2.getString("ErrorMessage");

                        if (ErrorMessage.equals("No Content Available")) {
                            reachedtotheend = true;
                        }
                    }

                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<BookStoreUniversalSearchClickDO> dos) {
            super.onPostExecute(dos);
            // At the end only the placeholder is removed; reachedtotheend stays true, so
            // onScrolledToBottom starts no further requests.
            if (reachedtotheend) {
                loading = false;
                Toast.makeText(getApplicationContext(), "You are at the end of the page", Toast.LENGTH_SHORT).show();
                //pull back the progressbar
                bookStoreUniversalSearchClickDoList.remove(bookStoreUniversalSearchClickDoList.size() - 1);
                // After removal the size equals the removed placeholder's index: with 20 cards
                // plus the placeholder at 20, the size becomes 20 and position 20 is reported.
                moreClickInbookAdapter.notifyItemRemoved(bookStoreUniversalSearchClickDoList.size());
            } else {
                //pull back the progressbar
                bookStoreUniversalSearchClickDoList.remove(bookStoreUniversalSearchClickDoList.size() - 1);
                moreClickInbookAdapter.notifyItemRemoved(bookStoreUniversalSearchClickDoList.size());
                //to get new data list ==>after finishing first time pagination
                if (dos != null) {
                    bookStoreUniversalSearchClickDoList.addAll(dos);
                }
                moreClickInbookAdapter.notifyDataSetChanged();
                // Clearing loading lets the next scroll to the bottom request another page.
                loading = false;
            }
        }
    }

    /**
     * Classifies each scroll event; only reaching the bottom has an effect, and the other
     * callbacks only log.
     */
    public class CustomScrollListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The top check runs first, so a grid too short to scroll at all counts as at the top
            // and never triggers loading at the bottom.
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            } else if (!recyclerView.canScrollVertically(1)) {
                onScrolledToBottom();
            } else if (dy < 0) {
                onScrolledUp();
            } else if (dy > 0) onScrolledDown();
        }

        public void onScrolledUp() {
            Log.d("onScrolledUp", "onScrolledUp");
        }

        public void onScrolledDown() {
            Log.d("onScrolledDown", "onScrolledDown");
        }

        public void onScrolledToTop() {
        }

        /** page advances only when a page is loaded: no load in progress and the end not reached. */
        public void onScrolledToBottom() {

            // Logs the static type, which holds the last type written by parsing.
            Log.d("ttyhasdfa", type);

            if (!loading && !reachedtotheend) {
                // The page is raised before the request, so from page 1 this scroll fetches page
                // 2; loading blocks repeated triggers until onPostExecute clears it.
                page++;
                // setting it to true untill the database is loaded
                loading = true;
                onLoadMore();
            }
        }
    }
}
