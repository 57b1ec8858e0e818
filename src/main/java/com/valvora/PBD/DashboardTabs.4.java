package com.valvora.PBD;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {

    private MenuAdapter menu_adapter;
    private ProgressDialog progressDialog;
    public static String temp = "";
    CategoryBean bean;
    public static String stream;
    ArrayList<ProfileBean> skill_list, award_list;
    public ReaderDB reader_db;


    /**
     * Reads the image at fileName, turns it upright, re-encodes it as JPEG at quality 50 and
     * returns it as Base64 text. Any exception is caught, so the caller gets an empty string
     * instead.
     */
    private String encodeFileToBase64Binary(String fileName) {
        String encodedfile = "";
        try {
            File file = new File(fileName);
            byte[] bytes;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int rotationAngle = getImageRotation(file);
            // Bitmap.compress writes no orientation tag, so the rotation has to be applied to the
            // pixels before compressing.
            if (rotationAngle != 0)
                bitmap = getBitmapRotatedByDegree(bitmap, rotationAngle);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bytes = bos.toByteArray();
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // string value.
            encodedfile = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return encodedfile;
    }

    /**
     * Builds one JSON payload for each stored profile of Common.user_id and starts an upload for
     * each one. Nothing is queued when the device is offline.
     */
    public void sync_profile() {
        ArrayList<ProfileBean> data_db = reader_db.newProfileDetails(this, Common.user_id);


        for (int a = 0; a < data_db.size(); a++) {
            ProfileBean bean_profile = data_db.get(a);
            bean_profile.getDob();

            try {
                JSONObject obj = new JSONObject();

                JSONArray aca_array = new JSONArray();
                JSONArray skill_array = new JSONArray();
                JSONArray award_array = new JSONArray();
                JSONArray exp_array = new JSONArray();

                ArrayList<ProfileBean> aca_list = bean_profile.getAcademic_list();
                ArrayList<ProfileBean> skill_list = bean_profile.getSkill_list();
                ArrayList<ProfileBean> award_list = bean_profile.getAward_list();
                ArrayList<ProfileBean> exp_list = bean_profile.getExperience_list();

                // temp is static and is overwritten for every profile row. Every row encodes the
                // same profile_image.jpg. If encoding fails, imageData goes out as an empty
                // string.
                temp = encodeFileToBase64Binary(AELUtil.getStoragePathWithinApp(this) + "profile_image.jpg");

                for (int i = 0; i < aca_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = aca_list.get(i);
                    obj1.put("location", bean.getAca_location());
                    obj1.put("type", bean.getAca_type());
                    obj1.put("from_date", bean.getAca_from_year());
                    obj1.put("to_date", bean.getAca_to_year());
                    obj1.put("precentage", bean.getAca_percentage());
                    obj1.put("percentage_type", bean.getAca_percentage_type());
                    obj1.put("university", bean.getAca_university());
                    obj1.put("stream", bean.getAca_stream());
                    obj1.put("description", bean.getAca_description());

                    aca_array.put(obj1);
                }
                for (int i = 0; i < skill_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = skill_list.get(i);
                    obj1.put("course_name", bean.getSkill_course_name());
                    obj1.put("inst_org_name", bean.getSkill_inst_name());
                    obj1.put("from_year", bean.getSkill_from_year());
                    obj1.put("to_year", bean.getSkill_to_year());
                    obj1.put("grade", bean.getSkill_grade());
                    obj1.put("description", bean.getSkill_description());
                    obj1.put("location", bean.getSkill_location());

                    skill_array.put(obj1);
                }
                for (int i = 0; i < exp_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = exp_list.get(i);
                    obj1.put("title", bean.getExp_title());
                    obj1.put("company", bean.getExp_company());
                    obj1.put("location", bean.getExp_location());
                    obj1.put("from_year", bean.getExp_from_year());
                    obj1.put("to_year", bean.getExp_to_year());
                    obj1.put("currently_working", bean.getExp_currently_working());
                    obj1.put("description", bean.getExp_description());
                    obj1.put("from_month", bean.getExp_from_month());
                    obj1.put("to_month", bean.getExp_to_month());

                    exp_array.put(obj1);
                }
                for (int i = 0; i < award_list.size(); i++) {
                    JSONObject obj1 = new JSONObject();

                    ProfileBean bean = award_list.get(i);
                    obj1.put("award_name", bean.getAward_name());
                    obj1.put("grade", bean.getAward_grade());
                    obj1.put("inst_org_name", bean.getAward_inst_name());
                    obj1.put("from_year", bean.getAward_from_year());
                    obj1.put("to_year", bean.getAward_to_year());
                    obj1.put("percentage", bean.getAward_percentage());
                    obj1.put("description", bean.getAward_description());
                    obj1.put("location", bean.getAward_location());

                    award_array.put(obj1);
                }

                obj.put("Academic", aca_array);
                obj.put("Skill", skill_array);
                obj.put("Award", award_array);
                obj.put("Experience", exp_array);
                obj.put("user_id", Common.user_id);
                obj.put("first_name", bean_profile.getFirst_name());
                // last_name, department and ClassName are always sent as empty strings.
                obj.put("last_name", "");
                obj.put("dob", bean_profile.getDob());
                obj.put("department", "");
                obj.put("ClassName", "");
                obj.put("permanent_address", bean_profile.getPermanent_address());
                obj.put("father_name", bean_profile.getFather_name());
                obj.put("father_profession", bean_profile.getFather_profession());
                obj.put("gender", bean_profile.getGender());
                obj.put("professional_title", bean_profile.getProfessional_title());
                obj.put("summary", bean_profile.getSummary());
                obj.put("language", bean_profile.getLanguage_known());
                obj.put("city", bean_profile.getCity());
                obj.put("secondary_email", bean_profile.getSecondary_email());
                // imageExt says jpg because encodeFileToBase64Binary always compresses to JPEG.
                obj.put("imageExt", "jpg");
                obj.put("imageData", temp);
                obj.put("imageType", "image");

                // When the device is offline, this payload is built and then dropped.
                if (Common.isOnline(this))
                    new SyncProfileAsyncTask(obj).execute();

            } catch (Exception e) {
                e.printStackTrace();

                // Closes the dialog only if one exists and is showing, so it is never dismissed
                // twice.
                if (progressDialog != null
                        && progressDialog.isShowing())
                    progressDialog.dismiss();

                // The menu is refreshed only when Common.perfome_click is empty.
                if (Common.perfome_click.equalsIgnoreCase("")) {
                    menu_adapter.notifyDataSetChanged();
                }
            }
        }

    }

}
