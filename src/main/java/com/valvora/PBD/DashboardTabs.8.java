package com.valvora.PBD;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.bean.MyClassFacultyBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose public static fields hold login and class-list results, for other screens to
 * read.
 */
public class DashboardTabs extends  AppCompatActivity implements View.OnClickListener,ClassNameInterface {
 private ReaderDB readerDB;

  private ArrayList<MyClassFacultyBean> myClassFacultyBeanArrayList = new ArrayList<>();
  public static String   mResponse="";
  public static String InstitutionNames = "";
  public static String classId,className,deptName,subjectId,stream,sem,subject_code,subject_name,student_count,message_count;
  public static String book_count = "0";
  public static String lat_prefs;
  public static String lng_prefs;

public static String preName="Report";

  CategoryBean bean;
  File file1 = new File("");

  /**
   * Logs in with the given credentials off the main thread. It stores institution and user details
   * in preferences, saves the logo and profile images to app storage, and rebuilds the locally
   * stored profile.
   */
  public class LoginAsyncTask extends AsyncTask <Void, Void, Void> {
    private Context context;
    ProgressDialog pd;

    private String strLoginUName, strLoginPWord, strLoginResult,strJSONResponse;

    public LoginAsyncTask(Context context, String un, String pw) {
      this.strLoginUName = un;
      this.strLoginPWord = pw;
      this.context = context;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }


    @Override
    protected Void doInBackground(Void... params) {
      try {
        // This reads the stored names before the login response overwrites them further down. The
        // institution loop therefore tests the value from the previous login, not this one.
        InstitutionNames = AELUtil.getPreference(getApplicationContext(),"InstitutionNames","");
        LektzService lektzService = new LektzService(context);
        strLoginResult =lektzService.loginServicesApiCall_Lektz(strLoginUName,strLoginPWord);

        String stExternalPath = AELUtil.getStoragePathWithinApp(getApplicationContext());
        JSONObject json_save = new JSONObject(strLoginResult);
        String output = json_save.getString("output");
        JSONObject json_user = new JSONObject(output);
        strJSONResponse = json_user.getString("Result");

        // The login response nests a second JSON document as a string under "output", so it is
        // parsed twice. Only an exact "Success" status goes on; anything else sets the
        // wrong-password flag below.
        if(json_user.getJSONObject("Result").getString("status").equals("Success")){
          JSONArray jsonArray = json_user.getJSONArray("institution");

          // A missing key in any institution entry ends the loop here. User info below is still
          // processed.
          try
          {
            for (int iArry = 0; iArry < jsonArray.length(); iArry++) {
              String inst_name = AELUtil.getPreference(getApplicationContext(),"InstNamePref","");

              // Institution details are copied only when no names were stored and the selected
              // institution is "Join Institution". Every pass writes the same keys, so with
              // several institutions the last array entry wins.
              if(InstitutionNames.equalsIgnoreCase("") && inst_name.equalsIgnoreCase("Join Institution")){

                String InstitutionId;
                JSONObject resultArry = jsonArray.getJSONObject(iArry);

                InstitutionId = resultArry.getString("instId");
                String Inst_Address1 = resultArry.getString("address1");
                String Inst_Address2 = resultArry.getString("address2");
                String Inst_logo = resultArry.getString("logo");
                String inst_lat = resultArry.getString("lat");
                String inst_lng = resultArry.getString("lng");
                String user_role = resultArry.getString("user_role");


                AELUtil.setPreference(getApplicationContext(),"role_user",user_role);
                AELUtil.setPreference(getApplicationContext(),"lat",inst_lat);
                AELUtil.setPreference(getApplicationContext(),"lng",inst_lng);
                AELUtil.setPreference(getApplicationContext(), "InstId", InstitutionId);

                AELUtil.setPreference(getApplicationContext(), "Inst_Address1", Inst_Address1);
                AELUtil.setPreference(getApplicationContext(), "Inst_Address2", Inst_Address2);
                AELUtil.setPreference(getApplicationContext(), "logo",Inst_logo);
                AELUtil.setPreference(getApplicationContext(), "inst_website",resultArry.getString("website_url"));
                AELUtil.setPreference(getApplicationContext(), "institution_name",resultArry.getString("name"));
                AELUtil.setPreference(getApplicationContext(), "inst_city",resultArry.getString("city"));
                AELUtil.setPreference(getApplicationContext(), "about_us",resultArry.getString("aboutUs"));
                AELUtil.setPreference(getApplicationContext(), "contact_us",resultArry.getString("contact_url"));
                AELUtil.setPreference(getApplicationContext(), "tiny_url",resultArry.getString("tiny_url"));

                AELUtil.setPreference(context, "Insti_img", resultArry.getString("logo"));
                AELUtil.setPreference(getApplicationContext(), "inst_logo", resultArry.getString("logo"));

                // Logo download or write failures are ignored, so a missing logo file never stops
                // login.
                try{
                  String image_url = AELUtil.getPreference(context, "Insti_img", "");

                  Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

                  /*compress the bitmap into a byte buffer before writing it to the file*/
                  ByteArrayOutputStream bos = new ByteArrayOutputStream();
                  // PNG is lossless and ignores the quality argument of 40. Only the JPEG writes
                  // below are affected by it.
                  mBitMap.compress(Bitmap.CompressFormat.PNG, 40, bos);
                  File dirs = new File(stExternalPath);
                  if (!dirs.exists())
                    dirs.mkdirs();

                  // The storage path is joined without a separator, so it must already end with
                  // one.
                  File file = new File(stExternalPath + "Institution_logo.png");
                  file.createNewFile();
                  FileOutputStream fos = new FileOutputStream(file);
                  fos.write(bos.toByteArray());
                  fos.close();
                } catch(Exception e) {

                }

              }
            }
          }
          catch(Exception e){e.printStackTrace();
          }

          JSONObject resultData = new JSONObject(strJSONResponse);

          String result = resultData.getString("status");

          if (result.equalsIgnoreCase("Success")) {
            String userInfo = json_user.getString("userInfo");
            getPreferences(MODE_PRIVATE);
            JSONObject userDetailsArray = new JSONObject(userInfo);

            // The fields in this block are written in order. If user_id is not numeric, parseInt
            // throws and none of the later preferences or the profile image file are written. The
            // exception is only logged.
            try{
              Common.user_id = userDetailsArray.getString("user_id");
              AELUtil.setPreference(getApplicationContext(),"UserId",Integer.parseInt(userDetailsArray.getString("user_id")));

              AELUtil.setPreference(getApplicationContext(),"personal",userDetailsArray.getString("loginType"));
              AELUtil.setPreference(getApplicationContext(),"couponUsdStus",userDetailsArray.getBoolean("couponUsdStus"));

              AELUtil.setPreference(getApplicationContext(), "register_role_id", userDetailsArray.getString("register_role_id"));

              // This is kept in memory only, not in preferences, so it is lost when the process
              // restarts.
              Commons.privacySettingJson = userDetailsArray.getString("setting_profile");

              AELUtil.setPreference(getApplicationContext(), "oer_ids", userDetailsArray.getString("addedOerId"));
              AELUtil.setPreference(getApplicationContext(), "InstitutionNames", userDetailsArray.getString("InstitutionNames"));
              AELUtil.setPreference(getApplicationContext(), "InstitutionIds", userDetailsArray.getString("InstitutionIds"));
              AELUtil.setPreference(getApplicationContext(), "instJoinStatus", userDetailsArray.getString("instJoinStatus"));
              AELUtil.setPreference(getApplicationContext(), "userRoleIds", userDetailsArray.getString("userRoleIds"));
              AELUtil.setPreference(getApplicationContext(), "userInstLogos", userDetailsArray.getString("userInstLogos"));
              AELUtil.setPreference(getApplicationContext(), "instAddress", userDetailsArray.getString("instAddress"));
              AELUtil.setPreference(getApplicationContext(), "referral_used_status", userDetailsArray.getString("referral_used_status"));
              AELUtil.setPreference(getApplicationContext(), "pending_inst_ids", userDetailsArray.getString("pending_inst_ids"));

              // The login's image URL is stored here. The comparison further down tests the
              // profile service URL against this value.
              AELUtil.setPreference(context, "profile_image", userDetailsArray.getString("profile_image"));

              String image_url = AELUtil.getPreference(context, "profile_image", "");

              Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

              /*compress the bitmap into a byte buffer before writing it to the file*/
              ByteArrayOutputStream bos = new ByteArrayOutputStream();
              mBitMap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
              File dirs = new File(stExternalPath);
              if (!dirs.exists())
                dirs.mkdirs();

              File file = new File(stExternalPath + "profile_image.jpg");
              file.createNewFile();
              FileOutputStream fos = new FileOutputStream(file);
              fos.write(bos.toByteArray());
              fos.close();
            }catch(Exception e){
              e.printStackTrace();
            }

            String user_id = userDetailsArray.getString("user_id");
            // An empty user id skips the profile fetch and the local profile rebuild.
            if (user_id.length() > 0) {
              // A non-numeric id throws here. That is caught by the outer handler, which skips the
              // entire profile sync.
              AELUtil.setPreference(getApplicationContext(),"UserId",Integer.parseInt(user_id));
              AELUtil.setPreference(getApplicationContext(),"role_user_info",userDetailsArray.getString("role_id"));
              AELUtil.setPreference(getApplicationContext(),"user_name",userDetailsArray.getString("first_name"));
              LektzService profile = new LektzService(getApplicationContext());
              String profileData = profile.userProfileDetails();
              // The raw profile response is cached under "Name" in the "Report" preferences. The
              // commit is synchronous, which is fine on this background thread.
              SharedPreferences pref_profile = getSharedPreferences(preName, MODE_PRIVATE);
              SharedPreferences.Editor editor = pref_profile.edit();
              editor.putString("Name", profileData);
              editor.commit();

              JSONObject profile_json = new JSONObject(profileData);
              output = profile_json.getString("output");
              JSONObject json_1 = new JSONObject(output);
              JSONObject resultDataObj = new JSONObject(json_1.getString("Result"));
              // The profile service is checked against lowercase "success", unlike the login
              // status.
              if(resultDataObj.getString("status").equals("success")){
                AELUtil.setPreference(getApplicationContext(),"user_name",resultDataObj.getString("first_name"));
                AELUtil.setPreference(getApplicationContext(),"user_email",resultDataObj.getString("email"));
                AELUtil.setPreference(getApplicationContext(),"profile_headline",resultDataObj.getString("professional_title"));
                AELUtil.setPreference(getApplicationContext(),"user_city",resultDataObj.getString("city"));
                System.out.println("INSERTEDINSERTED");
              }


              ProfileBean profileBean;

              ArrayList<ProfileBean> ass_awardarrayList = new ArrayList<>(); //award
              ArrayList<ProfileBean> ass_skillarrayList = new ArrayList<>(); //skill
              ArrayList<ProfileBean> ass_academicarrayList = new ArrayList<>(); //acdemic
              ArrayList<ProfileBean> ass_experiencearrayList = new ArrayList<>(); //exp

              // Each profile section is parsed only when its status flag says success. Otherwise
              // its list stays empty and is stored as empty. The section arrays arrive as
              // JSON-encoded strings, so they are parsed again.
              if(resultDataObj.getString("AcadamicStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_academic = new JSONArray(resultDataObj.getString("Academic"));
                for (int iArry = 0; iArry < jsonArray_academic.length(); iArry++) {
                  JSONObject resultArry = jsonArray_academic.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setAca_type(resultArry.getString("type"));
                  profileBean.setAca_from_year(resultArry.getString("from_date"));
                  profileBean.setAca_to_year(resultArry.getString("to_date"));
                  profileBean.setAca_percentage(resultArry.getString("precentage"));
                  profileBean.setAca_stream(resultArry.getString("stream"));
                  profileBean.setAca_university(resultArry.getString("university"));
                  // This is overwritten on every academic entry, so the last entry's university is
                  // the one kept.
                  AELUtil.setPreference(DashboardTabs.this,"university_school",resultArry.getString("university"));
                  profileBean.setAca_percentage_type(resultArry.getString("percentage_type"));
                  profileBean.setAca_description(resultArry.getString("description"));
                  profileBean.setAca_id(resultArry.getString("id"));
                  profileBean.setAca_location(resultArry.getString("location"));
                  ass_academicarrayList.add(profileBean);
                }
              }

              if(resultDataObj.getString("ExperienceStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_experience = new JSONArray(resultDataObj.getString("Experience"));
                for (int iArry = 0; iArry < jsonArray_experience.length(); iArry++) {
                  JSONObject resultArry = jsonArray_experience.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setExp_title(resultArry.getString("title"));
                  profileBean.setExp_from_year(resultArry.getString("from_year"));
                  profileBean.setExp_to_year(resultArry.getString("to_year"));
                  profileBean.setExp_company(resultArry.getString("company"));
                  // As with university_school, the last experience entry decides the stored
                  // company name.
                  AELUtil.setPreference(DashboardTabs.this,"company_name",resultArry.getString("company"));
                  profileBean.setExp_currently_working(resultArry.getString("currently_working"));
                  profileBean.setExp_description(resultArry.getString("description"));
                  profileBean.setExp_location(resultArry.getString("location"));
                  profileBean.setExp_id(resultArry.getString("id"));
                  profileBean.setExp_from_month(resultArry.getString("from_month"));
                  profileBean.setExp_to_month(resultArry.getString("to_month"));

                  ass_experiencearrayList.add(profileBean);

                }
              }

              if(resultDataObj.getString("SkillStatus").equalsIgnoreCase("success")) {

                JSONArray jsonArray_skill = new JSONArray(resultDataObj.getString("Skill"));
                for (int iArry = 0; iArry < jsonArray_skill.length(); iArry++) {
                  JSONObject resultArry = jsonArray_skill.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setSkill_course_name(resultArry.getString("course_name"));
                  profileBean.setSkill_from_year(resultArry.getString("from_year"));
                  profileBean.setSkill_to_year(resultArry.getString("to_year"));
                  profileBean.setSkill_inst_name(resultArry.getString("inst_org_name"));
                  profileBean.setSkill_description(resultArry.getString("description"));
                  profileBean.setSkill_id(resultArry.getString("id"));
                  profileBean.setSkill_grade(resultArry.getString("grade"));
                  profileBean.setSkill_location(resultArry.getString("location"));
                  ass_skillarrayList.add(profileBean);
                }
              }

              if(resultDataObj.getString("AwardStatus").equalsIgnoreCase("success")) {
                JSONArray jsonArray_award = new JSONArray(resultDataObj.getString("Award"));
                for (int iArry = 0; iArry < jsonArray_award.length(); iArry++) {
                  JSONObject resultArry = jsonArray_award.getJSONObject(iArry);
                  profileBean = new ProfileBean();

                  profileBean.setAward_location(resultArry.getString("location"));
                  profileBean.setAward_name(resultArry.getString("award_name"));
                  profileBean.setAward_from_year(resultArry.getString("from_year"));
                  profileBean.setAward_inst_name(resultArry.getString("inst_org_name"));
                  profileBean.setAward_percentage(resultArry.getString("percentage"));
                  profileBean.setAward_description(resultArry.getString("description"));
                  profileBean.setAward_grade(resultArry.getString("grade"));
                  profileBean.setAward_id(resultArry.getString("id"));
                  ass_awardarrayList.add(profileBean);
                }
              }

              // Delete the stored profile before insert
              readerDB.DeleteTable(getApplicationContext(), "profile",user_id);

              // When secondary_email is an empty string, the user_email preference is used in its
              // place. That preference is only set when the profile status was success; otherwise
              // it falls back to "". The raw secondary_email is still passed again further along
              // the argument list.
              readerDB.insertProfile(getApplicationContext(), user_id, resultDataObj.getString("email"), resultDataObj.getString("username"), resultDataObj.getString("first_name"), resultDataObj.getString("last_name"), resultDataObj.getString("mobile_no"),
                      resultDataObj.getString("dob"), resultDataObj.getString("gender"), resultDataObj.getString("permanent_address"), resultDataObj.getString("father_name"), resultDataObj.getString("father_profession"),
                      resultDataObj.getString("department"), resultDataObj.getString("professional_title"), resultDataObj.getString("summary"), resultDataObj.getString("language"), ass_academicarrayList, ass_skillarrayList, ass_experiencearrayList, ass_awardarrayList, resultDataObj.getString("city"), resultDataObj.getString("secondary_email").equals("") ? AELUtil.getPreference(getApplicationContext(), "user_email", "") : resultDataObj.getString("secondary_email"), resultDataObj.getString("aadhar_no"), resultDataObj.getString("relationship"), resultDataObj.getString("religion"), resultDataObj.getString("hobbies"),
                      resultDataObj.getString("father_email"), resultDataObj.getString("father_mobile"), resultDataObj.getString("father_communication_address"), resultDataObj.getString("email"), resultDataObj.getString("secondary_email"), resultDataObj.getString("mobile_no"), resultDataObj.getString("secondary_mobile_no"), resultDataObj.getString("permanent_address"), resultDataObj.getString("specialization"));

              // The profile image is downloaded again only when the profile service reports a URL
              // different from the one saved during login.
              if(!resultDataObj.getString("profile_image").equals(AELUtil.getPreference(getApplicationContext(), "profile_image", ""))){


                AELUtil.setPreference(getApplicationContext(), "profile_image", resultDataObj.getString("profile_image"));

                String image_url = AELUtil.getPreference(getApplicationContext(), "profile_image", "");

                Bitmap mBitMap = AELUtil.getBitmapFromURL(image_url);

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                mBitMap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
                stExternalPath = AELUtil.getStoragePathWithinApp(getApplicationContext());
                File dirs = new File(stExternalPath);
                if (!dirs.exists())
                  dirs.mkdirs();

                File file = new File(stExternalPath + "profile_image.jpg");
                // Any older image file is removed before the new one is written in its place.
                if(file.exists())
                  file.delete();

                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(bos.toByteArray());
                fos.close();

              }

            }

          }else{
            if (pd != null && pd.isShowing()) {
              pd.dismiss();
            }
            // This flag is how a failed login is reported to the rest of the app. doInBackground
            // itself always returns null.
            Common.wrong_password = true;
          }
        }else{
          if (pd != null && pd.isShowing()) {
            pd.dismiss();
          }
          // Reached when the login response status is anything other than exactly "Success".
          Common.wrong_password = true;
        }

      } catch (Exception e) {
        e.printStackTrace();
      }


      return null;
    }

    @Override
    protected void onPostExecute(Void v) {
      super.onPostExecute(v);

      // The sync flag is cleared whether or not login or the profile fetch succeeded.
      Common.is_login_sync_needed = false;
      lat_prefs = AELUtil.getPreference(DashboardTabs.this,"lat", "Nojsondefined");
      lng_prefs = AELUtil.getPreference(DashboardTabs.this,"lng", "Nojsondefined");

      // "Nojsondefined" marks a missing preference. Commons coordinates are replaced only when
      // both lat and lng were stored, so a half-set pair keeps the old values.
      if(!lat_prefs.equals("Nojsondefined") && !lng_prefs.equals("Nojsondefined")) {
        Commons.latitude = lat_prefs;
        Commons.longitude = lng_prefs;
      }
    }
  }

  /**
   * Loads the faculty class list in the background. The list is published to Common only on the
   * main thread in onPostExecute.
   */
  public class FetchDept extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
      try {
        // After an earlier run, Common.fac_classcount is the same list object as
        // myClassFacultyBeanArrayList, because of the assignment in onPostExecute. Clearing it
        // therefore also empties this activity's list and keeps a repeat fetch from appending
        // duplicates.
        if(!Common.fac_classcount.isEmpty()) {
          Common.fac_classcount.clear();
        }
        LektzService leg_ques = new LektzService(getApplicationContext());
        mResponse = leg_ques.FetchClassList("classList");
        JSONObject input = new JSONObject(mResponse);
        String output = input.getString("output");
        JSONObject result = new JSONObject(output);
        String ResultData = result.getString("Result");
        JSONObject res = new JSONObject(ResultData);
        JSONArray jdoctor_name_array = res.getJSONArray("Class");

        // An empty "Class" array leaves the list empty.
        if (jdoctor_name_array.length() > 0) {
            for (int iArry = 0; iArry < jdoctor_name_array.length(); iArry++) {
              JSONObject resultArry1;
              resultArry1 = jdoctor_name_array.getJSONObject(iArry);
              // The static fields are overwritten for every class, so after the loop they hold the
              // last class. book_count reads "0" until the first fetch.
              classId = resultArry1.getString("classId");
              className = resultArry1.getString("className");
              deptName = resultArry1.getString("deptName");
              subjectId = resultArry1.getString("subjectId");
              stream = resultArry1.getString("stream");
              sem = resultArry1.getString("sem");
              subject_code = resultArry1.getString("subject_code");
              subject_name = resultArry1.getString("subject_name");
              student_count = resultArry1.getString("student_count");
              message_count = resultArry1.getString("message_count");
              book_count =  resultArry1.getString("book_count");

              MyClassFacultyBean myclass = new
                      MyClassFacultyBean(classId,className,subjectId,stream,sem,subject_code,subject_name,student_count,message_count,book_count,deptName);
              myClassFacultyBeanArrayList.add(myclass);
            }
        }
      } catch (Exception e) {

      }
      // Exceptions are swallowed. Entries parsed before a failure stay in the list, and the null
      // result is ignored in onPostExecute.
      return null;
    }

    @Override
    protected void onPostExecute(String res) {
      super.onPostExecute(res);
      // This shares the list reference rather than copying it, so the list now belongs to both
      // places.
      Common.fac_classcount = myClassFacultyBeanArrayList;

    }
  }
}
