package com.valvora.PBD;
import android.os.AsyncTask;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.Gson;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import com.valvora.PBD.util.HttpHandler;
import com.valvora.PBD.util.SoapClass;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardTabs extends AppCompatActivity implements View.OnClickListener,ClassNameInterface {

    public static String mResponse = "";
    public static String mResponse1 = "";
    public static String mResponse2 = "";
    public static String mResponse3 = "";
    public static String mResponse4 = "";
    public static String JsonStr = "";
    public static String stream;
    public static String userId = "";
    public static String user_city = "";
    public static String specialisation_val = "";
    public static String college_val = "";
    public static String header_val = "";
    public static String university_school = "";
    public static String final_url2 = "";
    public static String concat_value = "";
    public static int page = 1;
    public static int page_size = 10;
    public static ArrayList<CategoryBean> invitationList;
    public static String publisher_id_string = "";
    public static String package_name;
    public static String type = "";
    public static String app_name = "";
    public static String app_short_name = "";
    public static String playStoreURL = "";
    public static String full_address = "";
    public static String website = "";
    public static String mobile_no = "";
    public static String abt_publisher = "";
    public static String likeCount_s = "";
    public static String viewCount_s = "";
    public static String connectionCount = "";
    public static String connectedUserId = "";
    public static String pendingCount = "";
    public static String pendingUserId = "";
    public static String ucash = "";
    public static String todayUcash = "";
    public static String likedUserId  = "";
    public static String extractedFolder = "";
    File connections;
    File file1 = new File("");
    CategoryBean bean;
    private Gson gson;
    SoapClass soapClass;

    /**
     * Escapes every Solr query-syntax character with a backslash, then URL-encodes the result, so
     * profile text can go inside a wildcard clause. Escaping must come first so the added
     * backslashes are percent-encoded too. For example, "a b+c" becomes "a b\+c" and then
     * "a%20b%5C%2Bc". Empty input gives "", which the emptiness checks in function_retrieve rely
     * on.
     */
    private static String solrTerm(String value) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            if ("\\+-!():^[]\"{}~*?|&;/".indexOf(c) >= 0)
                sb.append('\\');
            sb.append(c);
        }
        // URLEncoder turns spaces into "+". The query string already uses "+" as its own separator
        // around AND and OR, so spaces are sent as %20 instead.
        return URLEncoder.encode(sb.toString(), "UTF-8").replace("+", "%20");
    }

    /**
     * Fetches the dashboard counters and the like/view avatars. It stores them both in static
     * fields and in preferences.
     */
    private class userConnect_Details extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // Call for getting user connection details
                LektzService lexService = new LektzService(DashboardTabs.this);
                // mResponse is shared with Invitation_DownloadJSON and FetchAppData, so whichever
                // task writes last wins.
                mResponse = lexService.userConnection(String.valueOf(page), "connectionDetail");

                // MAIN JSONOBJECT
                JSONObject main_response = new JSONObject(mResponse);

                // OUTPUT JSONOBJECTS

                String output = main_response.getString("output");
                // "output" and "Result" are read as strings and parsed again. org.json's getString
                // returns JSON text for nested objects, so this works whether the server nests
                // them or sends them as encoded strings.
                JSONObject outputObj = new JSONObject(output);

                String result = outputObj.getString("Result");
                JSONObject resultObj = new JSONObject(result);

                String likeUser_profilepic, likeUser_name, viewUser_profilepic, viewUser_name;

                // A missing key throws JSONException and skips everything after it. Fields
                // assigned before the failure keep their new values.
                likeCount_s = resultObj.getString("likeCount");
                viewCount_s = resultObj.getString("viewCount");
                connectionCount = resultObj.getString("connectionCount");
                connectedUserId = resultObj.getString("connectedUserId");
                pendingCount = resultObj.getString("pendingCount");
                pendingUserId = resultObj.getString("pendingUserId");
                likedUserId = resultObj.getString("likedUserId");
                JSONArray imgArray = new JSONArray(resultObj.getString("likeDashBoardImg"));
                for (int i = 0; i < imgArray.length(); i++) {
                    JSONObject jsonObject = imgArray.getJSONObject(i);
                    likeUser_profilepic = jsonObject.getString("profile_image");
                    likeUser_name = jsonObject.getString("first_name");
                    // One preference pair is stored per index, e.g. like_profile_image0,
                    // like_profile_name0. Keys for higher indexes left over from an earlier,
                    // longer response are not removed.
                    AELUtil.setPreference(getApplicationContext(),"like_profile_image"+i,likeUser_profilepic);
                    AELUtil.setPreference(getApplicationContext(),"like_profile_name"+i,likeUser_name);
                }
                JSONArray imgViewArray = new JSONArray(resultObj.getString("viewDashBoardImg"));
                for (int i = 0; i < imgViewArray.length(); i++) {
                    JSONObject jsonObject = imgViewArray.getJSONObject(i);
                    viewUser_profilepic = jsonObject.getString("profile_image");
                    viewUser_name = jsonObject.getString("first_name");
                    AELUtil.setPreference(getApplicationContext(),"view_profile_image"+i,viewUser_profilepic);
                    AELUtil.setPreference(getApplicationContext(),"view_profile_name"+i,viewUser_name);
                }
                ucash = resultObj.getString("ucash");
                todayUcash = resultObj.getString("todayUcash");
                // These lines are reached only if every key above parsed, so the stored counters
                // come from a single response.
                AELUtil.setPreference(getApplicationContext(), "likecount", likeCount_s);
                AELUtil.setPreference(getApplicationContext(), "viewcount", viewCount_s);
                AELUtil.setPreference(getApplicationContext(), "connectioncount", connectionCount);
                AELUtil.setPreference(getApplicationContext(), "connectedUserId", connectedUserId);
                AELUtil.setPreference(getApplicationContext(), "pendingCount", pendingCount);
                AELUtil.setPreference(getApplicationContext(), "pendingUserId", pendingUserId);
                AELUtil.setPreference(getApplicationContext(), "ucash", ucash);
                AELUtil.setPreference(getApplicationContext(), "todayUcash", todayUcash);
                AELUtil.setPreference(getApplicationContext(), "likedUserId", likedUserId);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Rebuilds invitationList from the invitation.json cache written by function_retrieve. The
     * result is published to preferences.
     */
    private class Invitation_DownloadJSON extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                // The list is static and is cleared first, so a failed parse leaves it empty
                // rather than stale.
                invitationList.clear();

                file1 = new File(connections + "//invitation.json");
                if (file1.exists()) {
                    extractedFolder = file1.getParent();
                    try {
                        main_response = new JSONObject(Common.readFile(extractedFolder + "/invitation.json"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // With no cache file, parsing "" throws, so main_response stays null. The
                        // getString below then fails, and the task ends with an empty list.
                        mResponse = "";
                        main_response = new JSONObject(mResponse);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String output, result;
                JSONObject outputObj, resultObj;
                try {
                    // OUTPUT JSONOBJECTS
                    output = main_response.getString("output");
                    outputObj = new JSONObject(output);
                    result = outputObj.getString("Result");
                    resultObj = new JSONObject(result);
                    JSONArray array1 = new JSONArray(resultObj.getString("User"));

                    // A missing key in any entry throws and ends the loop. Entries added before it
                    // stay in the list.
                    for (int i = 0; i < array1.length(); i++) {
                        JSONObject jsonObject = array1.getJSONObject(i);
                        bean = new CategoryBean();
                        bean.setId(jsonObject.getString("id"));
                        bean.setRegNo(jsonObject.getString("regNo"));
                        bean.setSummary(jsonObject.getString("summary_s"));
                        bean.setProfile_url(jsonObject.getString("profileUrl_s"));
                        bean.setColor_code_s(jsonObject.getString("color_code_s"));
                        bean.setImg(jsonObject.getString("img"));
                        bean.setCity_s(jsonObject.getString("city_s"));
                        bean.setMobile(jsonObject.getString("mobile"));
                        bean.setRole(jsonObject.getString("Role"));
                        bean.setSpecialiation_s(jsonObject.getString("specialiation_s"));
                        bean.setInstId(jsonObject.getString("InstId"));
                        bean.setProfile_percent_s(jsonObject.getString("profile_percent_s"));
                        bean.setName(jsonObject.getString("name"));
                        bean.setCreated_date(jsonObject.getString("created_date"));
                        bean.setInstName(jsonObject.getString("instName"));
                        bean.setProfessional_title_s(jsonObject.getString("professional_title_s"));
                        bean.setEmail(jsonObject.getString("email"));
                        bean.setAcademic_s(jsonObject.getString("academic_s"));
                        bean.setExperience_s(jsonObject.getString("experience_s"));

                        invitationList.add(bean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            // Runs on the UI thread. On any failure above, the list is empty and
            // "invitation_count" becomes "0".
            String json = gson.toJson(invitationList);
            AELUtil.setPreference(getApplicationContext(), "invitation_Array", json);
            int count = invitationList.size();
            AELUtil.setPreference(getApplicationContext(), "invitation_count", String.valueOf(count));
        }
    }

    //// ------------- Function Retrieving
    private class function_retrieve extends AsyncTask<Void, Void, Void> {
        JSONObject main_response;

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                // The directory must exist before any FileOutputStream below can open a file in
                // it.
                connections.mkdirs();

                if (Common.isOnline(getApplicationContext())) {

                    //Call for getting user connection details
                    LektzService lexService = new LektzService(getApplicationContext());
                    mResponse1 = lexService.userConnection("1", "connected");

                    try {
                        // Each file is deleted and then rewritten inside its own try. An I/O
                        // failure on one file does not stop the others from being written.
                        new File(connections + "//connected.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//connected.json");
                        outputStream.write((mResponse1.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    //Call for getting user view profile details
                    lexService = new LektzService(getApplicationContext());
                    mResponse2 = lexService.userConnection(String.valueOf(page), "viewed");

                    try {
                        new File(connections + "//viewed.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//viewed.json");
                        outputStream.write((mResponse2.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //Call for getting user like details
                    lexService = new LektzService(getApplicationContext());
                    mResponse3 = lexService.userConnection(String.valueOf(page), "liked");

                     try {
                        new File(connections + "//liked.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//liked.json");
                        outputStream.write((mResponse3.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    //Call for getting user pending requests
                    lexService = new LektzService(getApplicationContext());
                    mResponse4 = lexService.userConnection(String.valueOf(page), "pendingRqst");

                     try {
                        // The pending-request response is saved under the name invitation.json,
                        // which is the file Invitation_DownloadJSON reads.
                        new File(connections + "//invitation.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//invitation.json");
                        outputStream.write((mResponse4.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Read from the same preferences the profile screens write to. Each text value
                    // is escaped here, once, before it is placed into the query.
                    userId = String.valueOf(AELUtil.getPreference(getApplicationContext(),"UserId", 0));
                    user_city = solrTerm(String.valueOf(AELUtil.getPreference(getApplicationContext(),"user_city", "")));
                    specialisation_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"specialization", ""));
                    university_school = solrTerm(AELUtil.getPreference(getApplicationContext(),"university_school", ""));
                    college_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"company_name", ""));
                    header_val = solrTerm(AELUtil.getPreference(getApplicationContext(),"profile_headline", ""));

                    if ((user_city.equalsIgnoreCase("")) && (specialisation_val.equalsIgnoreCase(""))
                            && (university_school.equalsIgnoreCase("")) && (college_val.equalsIgnoreCase(""))
                            && (header_val.equalsIgnoreCase(""))) {
                        // With no profile fields set, every user except the current one who has
                        // any professional_title is matched.
                        final_url2 = "http://search.example:8983/solr/collection5/select?q=!id:" + userId + "+AND+((professional_title%3A(**)))&start=" + page + "&rows=" + page_size + "&wt=json&indent=true";
                    } else {
                        if (!userId.equalsIgnoreCase(""))
                            concat_value = "!id:" + userId + "+AND+((";

                        if (!user_city.equalsIgnoreCase("")) {
                            concat_value = concat_value.concat("city%3A(*" + user_city + "*)");

                        }

                        // Each clause is joined with +OR+ when any earlier clause was added
                        if (!specialisation_val.equalsIgnoreCase("")) {
                            if (!user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+specialiation:(*" + specialisation_val + "*)");
                            else
                                concat_value = concat_value.concat("specialiation:(*" + specialisation_val + "*)");
                        }
                        if (!header_val.equalsIgnoreCase("")) {
                            if (!specialisation_val.equalsIgnoreCase("") || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+professional_title%3A(*" + header_val + "*)");
                            else
                                concat_value = concat_value.concat("professional_title%3A(*" + header_val + "*)");
                        }
                        if (!college_val.equalsIgnoreCase("")) {
                            if (!header_val.equalsIgnoreCase("") || !specialisation_val.equalsIgnoreCase("")
                                    || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+company%3A(*" + college_val + "*)");
                            else
                                concat_value = concat_value.concat("company%3A(*" + college_val + "*)");
                        }
                        if (!university_school.equalsIgnoreCase("")) {
                            if (!college_val.equalsIgnoreCase("") || !header_val.equalsIgnoreCase("")
                                    || !specialisation_val.equalsIgnoreCase("") || !user_city.equalsIgnoreCase(""))
                                concat_value = concat_value.concat("+OR+profileInstName%3A(*" + university_school + "*)");
                            else
                                concat_value = concat_value.concat("profileInstName%3A(*" + university_school + "*)");
                        }

                        // Closes the two parentheses opened after "AND". For example, with userId
                        // 42, city "Pune" and headline "Dev", q becomes
                        // !id:42+AND+((city%3A(*Pune*)+OR+professional_title%3A(*Dev*))).
                        final_url2 = "http://search.example:8983/solr/collection5/select?q=" + concat_value.concat("))&start=" + page + "&rows=" + page_size + "&wt=json&indent=true");
                    }


                    // Call for getting connection recommends
                    HttpHandler sh1 = new HttpHandler();

                    JsonStr = sh1.makeServiceCall(final_url2);

                    try {
                        new File(connections + "//recommend.json").delete();
                        FileOutputStream outputStream = new FileOutputStream(connections + "//recommend.json");
                        outputStream.write((JsonStr.getBytes()));
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
        }
    }

    /**
     * Loads publisher and app details for publisher_id_string and copies them into Commons on the
     * UI thread.
     */
    public class FetchAppData extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                soapClass = new SoapClass();
                mResponse = soapClass.viewcarddata(publisher_id_string);
                // MAIN JSONOBJECT
                JSONObject main_response = new JSONObject(mResponse);
                // OUTPUT JSONOBJECTS
                String output = main_response.getString("output");
                JSONObject outputObj = new JSONObject(output);
                String result = outputObj.getString("Result");
                JSONObject resultObj = new JSONObject(result);
                JSONObject appDetailObj = resultObj.getJSONObject("AppDetail");
                package_name = appDetailObj.getString("package_name");
                type = appDetailObj.getString("package_type");
                app_name = appDetailObj.getString("app_name");
                app_short_name = appDetailObj.getString("app_short_name");
                // The results of these calls are discarded, but each still throws if its key is
                // missing. That aborts the rest of the parse.
                appDetailObj.getString("universityName");
                appDetailObj.getString("collegeName");
                appDetailObj.getString("collegeId");
                playStoreURL = appDetailObj.getString("playStoreURL");
                appDetailObj.getString("tinyURL");
                JSONObject UserObj = resultObj.getJSONObject("User");
                UserObj.getString("name");
                String address1 = UserObj.getString("address1");
                String address2 = UserObj.getString("address2");
                String address3 = UserObj.getString("address3");
                UserObj.getString("city");
                website = UserObj.getString("website");
                mobile_no = UserObj.getString("mobile_no");
                abt_publisher = UserObj.getString("abt_publisher");
                // Joined with no separator, so "12 Main" and "Road" give "12 MainRoad".
                full_address = address1.concat(address2).concat(address3);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If parsing failed, these are the previous static values, which start as "".
            Commons.publisher_website = website;
            Commons.publisher_address = full_address;
            Commons.publisher_phone = mobile_no;
            Commons.abt_publisher = abt_publisher;
            Commons.app_name = app_name;
            Commons.app_short_name = app_short_name;
            Commons.play_store_link = playStoreURL;
        }

    }
}
