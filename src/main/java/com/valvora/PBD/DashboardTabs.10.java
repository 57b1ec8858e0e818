package com.valvora.PBD;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import com.valvora.PBD.bean.CategoryBean;
import com.valvora.PBD.bean.ProfileBean;
import com.valvora.PBD.db.ReaderDB;
import com.valvora.PBD.net.LektzService;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Common_Preference;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface
{
	private ReaderDB readerDB;

	public static String stream;

	CategoryBean bean;

	/* get profile information from cloud */

	ArrayList<ProfileBean> acad_list, award_list, skill_list;
	File file1 = new File("");

	/**
	 * Fetches the user's profile from the service on a background thread. It writes the header
	 * fields and scores to preferences, replaces the stored profile row and refreshes the local
	 * profile picture.
	 */
	public class getProfileDetails extends AsyncTask<Void, Void, Void>
	{

		ProgressDialog sync_dialog;
		JSONObject jProfile_result, json;

		@Override
		protected Void doInBackground(Void... params)
		{

			try
			{
				String get_result = new LektzService(DashboardTabs.this)
						.userProfileDetails();
				JSONObject jResponse = new JSONObject(get_result);
				// The reply is nested three deep: "output" holds "Result", and each level is read
				// with getString and parsed again as a new JSONObject.
				JSONObject jSuccess = new JSONObject(jResponse.getString("output"));
				jProfile_result = new JSONObject(
						jSuccess.getString("Result"));

				// Nothing is stored unless status is exactly "success" (case-sensitive). Any other
				// value leaves every preference, list and table row as it was.
				if (jProfile_result.getString("status").equals("success"))
				{

					// insert header data to shared preference

					AELUtil.setPreference(DashboardTabs.this, "user_name",
							jProfile_result.getString("first_name"));

					AELUtil.setPreference(DashboardTabs.this, "user_email",
							jProfile_result.getString("email"));

					AELUtil.setPreference(DashboardTabs.this,
							"profile_headline",
							jProfile_result.getString("professional_title"));

					AELUtil.setPreference(DashboardTabs.this, "user_city",
							jProfile_result.getString("city"));

					System.out.println("INSERTEDINSERTED");

					// An empty aptitude score is stored as "0".
					if (jProfile_result.getString("aptitude_score").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"aptitude_score", "0");
					}
					else
					{
						try
						{
							AELUtil.setPreference(DashboardTabs.this,
									"aptitude_score",
									jProfile_result.getString("aptitude_score"));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"aptitude_score", "");
						}

					}

					// An empty language score is stored as "0", and so is the value used when
					// storing fails.
					if (jProfile_result.getString("language_score").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"language_score", "0");
					}
					else
					{
						try
						{
							AELUtil.setPreference(DashboardTabs.this,
									"language_score",
									jProfile_result.getString("language_score"));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"language_score", "0");
						}

					}

					// profile completion value stored in preference

					if (jProfile_result.getString("profile_completion")
							.equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this,
								"profile_completion", 0);
					}
					else
					{

						try
						{
							// The preference is stored as an int, not a string. For example, "75"
							// gives 75, while "75%" fails to parse and stores 0.
							AELUtil.setPreference(DashboardTabs.this,
									"profile_completion",
									Integer.parseInt(jProfile_result
											.getString("profile_completion")));
						}
						catch (Exception e)
						{
							AELUtil.setPreference(DashboardTabs.this,
									"profile_completion", 0);
						}

					}

					if (jProfile_result.getString("profile_url").equals(""))
					{
						AELUtil.setPreference(DashboardTabs.this, "profile_url",
								"");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"profile_url",
								jProfile_result.getString("profile_url"));
					}

					if (jProfile_result.getString("mobile_no").equals(""))
					{

						AELUtil.setPreference(DashboardTabs.this, "mobile_no",
								"");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"mobile_no",
								jProfile_result.getString("mobile_no"));
					}

					// The literal text "null" is treated the same as an empty value and stored as
					// "".
					if (jProfile_result.getString("specialization").equals("")
							|| jProfile_result.getString("specialization")
									.equals("null"))
					{

						AELUtil.setPreference(DashboardTabs.this,
								"specialization", "");
					}
					else
					{
						AELUtil.setPreference(
								DashboardTabs.this,
								"specialization",
								jProfile_result.getString("specialization"));
					}

					// category, institution, course, role arraylist declared
					ArrayList<ProfileBean> category = new ArrayList<ProfileBean>();
					ArrayList<ProfileBean> institution = new ArrayList<ProfileBean>();
					ArrayList<ProfileBean> course = new ArrayList<ProfileBean>();
					ArrayList<ProfileBean> role = new ArrayList<ProfileBean>();

					// Each section is read only when its own status flag equals "success",
					// ignoring case. When the flag is anything else, that section's entries are
					// not added.
					if (jProfile_result.getString("AcadamicStatus")
							.equalsIgnoreCase("success"))
					{
						JSONArray jAcademic = new JSONArray(
								jProfile_result.getString("Academic"));

						Common.education_value = "Education";

						for (int i = 0; i < jAcademic.length(); i++)
						{
							JSONObject j = jAcademic.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setAca_type(j.getString("type"));
							p_bean.setAca_from_year(j.getString("from_date"));
							p_bean.setAca_to_year(j.getString("to_date"));
							p_bean.setAca_percentage(j.getString("precentage"));
							p_bean.setAca_stream(j.getString("stream"));
							p_bean.setAca_university(j
									.getString("university"));
							p_bean.setAca_percentage_type(j
									.getString("percentage_type"));
							// This is written once per academic entry, so the university of the
							// last entry in the array is the one kept.
							AELUtil.setPreference(DashboardTabs.this,
									"university_school",
									j.getString("university"));

							p_bean.setAca_description(j
									.getString("description"));
							p_bean.setAca_id(j.getString("id"));
							p_bean.setAca_location(j.getString("location"));
							// add p_bean to the list
							acad_list.add(p_bean);
						}
					}

					/*
					 * PROFESSIONAL - EXPERIENCE
					 */

					if (jProfile_result.getString("ExperienceStatus")
							.equalsIgnoreCase("success"))
					{
						JSONArray jExperience = new JSONArray(
								jProfile_result.getString("Experience"));

						for (int i = 0; i < jExperience.length(); i++)
						{
							JSONObject j = jExperience.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setExp_title(j.getString("title"));
							p_bean.setExp_from_year(j.getString("from_year"));
							p_bean.setExp_to_year(j.getString("to_year"));
							p_bean.setExp_company(j.getString("company"));
							p_bean.setExp_currently_working(j
									.getString("currently_working"));
							p_bean.setExp_description(j
									.getString("description"));
							p_bean.setExp_location(j.getString("location"));
							p_bean.setExp_id(j.getString("id"));
							p_bean.setExp_from_month(j.getString("from_month"));
							p_bean.setExp_to_month(j.getString("to_month"));

							// add p_bean to the list
							skill_list.add(p_bean);
						}
					}

					if (jProfile_result.getString("SkillStatus")
							.equalsIgnoreCase("success"))
					{

						JSONArray jSkills = new JSONArray(
								jProfile_result.getString("Skill"));

						for (int i = 0; i < jSkills.length(); i++)
						{
							JSONObject j = jSkills.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setSkill_course_name(j
									.getString("course_name"));
							p_bean.setSkill_from_year(j.getString("from_year"));
							p_bean.setSkill_to_year(j.getString("to_year"));
							p_bean.setSkill_inst_name(j
									.getString("inst_org_name"));
							p_bean.setSkill_description(j
									.getString("description"));
							p_bean.setSkill_id(j.getString("id"));
							p_bean.setSkill_grade(j.getString("grade"));
							p_bean.setSkill_location(j.getString("location"));
							skill_list.add(p_bean);
						}

					}

					if (jProfile_result.getString("AwardStatus")
							.equalsIgnoreCase("success"))
					{

						JSONArray jAwards = new JSONArray(
								jProfile_result.getString("Award"));
						for (int i = 0; i < jAwards.length(); i++)
						{
							JSONObject j = jAwards.getJSONObject(i);

							ProfileBean p_bean = new ProfileBean();
							p_bean.setAward_name(j.getString("award_name"));
							p_bean.setAward_from_year(j.getString("from_year"));
							p_bean.setAward_inst_name(j
									.getString("inst_org_name"));
							p_bean.setAward_percentage(j
									.getString("percentage"));
							p_bean.setAward_description(j
									.getString("description"));
							p_bean.setAward_grade(j.getString("grade"));
							p_bean.setAward_id(j.getString("id"));
							p_bean.setAward_location(j.getString("location"));

							award_list.add(p_bean);
						}

					}

					// insert data into profile table

					readerDB.DeleteTable(DashboardTabs.this, "profile",
							Common.user_id);
					// The secondary email falls back to the "user_email" preference, which was
					// written from "email" earlier in this same run. That write must stay before
					// this call. The course, institution, role and category lists are passed as
					// created above, still empty.
					readerDB.insertProfile(
							getApplicationContext(),
							Common.user_id,
							jProfile_result.getString("email"),
							jProfile_result.getString("username"),
							jProfile_result.getString("first_name"),
							jProfile_result.getString("last_name"),
							jProfile_result.getString("mobile_no"),
							jProfile_result.getString("dob"),
							jProfile_result.getString("gender"),
							jProfile_result.getString("permanent_address"),
							jProfile_result.getString("father_name"),
							jProfile_result.getString("father_profession"),
							jProfile_result.getString("department"),
							jProfile_result.getString("professional_title"),
							jProfile_result.getString("summary"),
							jProfile_result.getString("language"),
							course,
							institution,
							role,
							category,
							jProfile_result.getString("city"),
							jProfile_result.getString("secondary_email")
									.equals("") ? AELUtil.getPreference(
									getApplicationContext(), "user_email", "")
									: jProfile_result.getString("secondary_email"),
							jProfile_result.getString("aadhar_no"),
							jProfile_result.getString("relationship"),
							jProfile_result.getString("religion"),
							jProfile_result.getString("hobbies"),
							jProfile_result.getString("father_email"),
							jProfile_result.getString("father_mobile"),
							jProfile_result
									.getString("father_communication_address"),
							jProfile_result.getString("email"),
							jProfile_result.getString("secondary_email"),
							jProfile_result.getString("mobile_no"),
							jProfile_result.getString("secondary_mobile_no"),
							jProfile_result.getString("permanent_address"),
							jProfile_result.getString("specialization"));

					// profile pic url string get from jProfile_result

					if (!jProfile_result
							.getString("profile_image")
							.equals(AELUtil.getPreference(DashboardTabs.this,
									"profile_image", "")))
					{

						// This runs only when the image URL differs from the stored one. The new
						// URL is saved first, and the download then reads it back from the
						// preference.
						AELUtil.setPreference(DashboardTabs.this,
								"profile_image",
								jProfile_result.getString("profile_image"));

						Bitmap bitmap = getBitmapFromURL(AELUtil
								.getPreference(DashboardTabs.this,
										"profile_image", ""));

						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						// The picture is re-encoded as JPEG at quality 40 before it is written,
						// whatever format it was served in.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bytes);

						String path = AELUtil
								.getStoragePathWithinApp(DashboardTabs.this);
						File my_file = new File(path);

						if (!my_file.exists())
						{
							// mkdirs also creates any missing parent directories of the app
							// storage path.
							my_file.mkdirs();
						}

						// file is there in this above location
						File file = new File(path + "profile_image" + ".jpg");

						// Any earlier picture at this path is removed, so the new bytes replace it
						// rather than sit beside it.
						if (file.exists())
							file.delete();
						file.createNewFile();

						FileOutputStream fo = new FileOutputStream(file);
						fo.write(bytes.toByteArray());
						fo.close();
					}

				}
			}
			catch (JSONException e)
			{
				// Every failure is printed and swallowed. The task always returns null, and
				// preferences written before the failure stay as they are.
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);


		}

	}

	/* institution approvel status check scope start */

	public class join_inst_check extends AsyncTask<Void, Void, Void> {
		/**
		 * This starts as "", so if the request or parsing fails, no branch in onPostExecute
		 * matches and nothing changes.
		 */
		String status = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			String get_result = new LektzService(DashboardTabs.this)
					.join_inst_check();

			try {
				JSONObject json = new JSONObject(get_result);
				JSONObject jSuccess = new JSONObject(json.getString("output"));
				JSONObject jSkillObject = new JSONObject(
						jSuccess.getString("Result"));

				status = jSkillObject.getString("status");

			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			// Only "Registered", ignoring case, changes state. It clears the join and
			// waiting-for-approval flags, turns off first_menu, and requests a login sync both in
			// the preference and in Common. The other two statuses are recognised but change
			// nothing.
			if (status.equalsIgnoreCase("Registered")) {
				Common_Preference.setjoin_status(DashboardTabs.this, false);

				/* REGISTER FOR REGISTERED STATE */

				Common_Preference.setlogin_sync(DashboardTabs.this, true);
				Common_Preference.setis_user_waiting_for_approval(DashboardTabs.this, false);
				Common.is_login_sync_needed = true;
				Common_Preference.setfirst_menu(DashboardTabs.this, false);

			} else if (status.equalsIgnoreCase("Not registered")) {
			} else if (status.equalsIgnoreCase("Waiting for approval")) {
			}

		}

	}

}
