package com.valvora.PBD;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;

import chiplibrary.ChipsView;
import chiplibrary.Contact;
import com.valvora.PBD.util.AELUtil;
import com.valvora.PBD.util.ClassNameInterface;
import com.valvora.PBD.util.Common;
import com.valvora.PBD.util.Commons;

/**
 * Activity that prompts a logged-in user for missing profile details. The public static strings
 * below are shared by every instance and keep their values for the life of the process, so a value
 * set by one popup is still there the next time the popup opens.
 */
public class DashboardTabs extends AppCompatActivity implements View.OnClickListener, ClassNameInterface {

    public static String id = "", app_name = "";
    public static String specialisation_val = "";
    public static String specialisation_string = "", specialisation_string_new = "";
    public static String university_school = "";

    private Dialog dialog;
    private Handler handler;
    private ChipsView mChipsView;


    /*shows a pop up asking a logged-in user for missing specialisation, college and city details*/
    public void Connection_popup() {
        // Runs only when both a stored Username and a stored user_password are non-empty;
        // otherwise no popup is built.
        if (!AELUtil.getPreference(DashboardTabs.this, "Username", "").
                equals("") && !AELUtil.getPreference(DashboardTabs.this, "user_password", "").equals("")) {
            try {
                specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "");
                university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "");

                // When specialization, university_school and user_city are all non-empty, the
                // method returns before any dialog is created.
                if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))
                    return;
                // Every listener below closes this local dialog, not the field of the same name.
                final Dialog dialog = new Dialog(DashboardTabs.this);
                // The dialog can't be closed by back press or by touching outside it, so it closes
                // only through the close, skip, next and OK handlers.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setContentView(R.layout.connection_popup);
                dialog.setTitle(getResources().getString(R.string.app_name));

                // The current window attributes are copied first so that only width and height
                // change: the dialog fills the screen width and is only as tall as its content.
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);

                final RelativeLayout specialisation_layout = (RelativeLayout) dialog.findViewById(R.id.specialisation_layout);
                final RelativeLayout location_layout = (RelativeLayout) dialog.findViewById(R.id.location_layout);
                final RelativeLayout inst_layout = (RelativeLayout) dialog.findViewById(R.id.inst_layout);
                final EditText etaddspecialisations = (EditText) dialog.findViewById(R.id.etaddspecialisations);
                final EditText etaddlocation = (EditText) dialog.findViewById(R.id.etaddlocation);
                final EditText etaddinst = (EditText) dialog.findViewById(R.id.etaddinst);
                ImageView add_specialisation = (ImageView) dialog.findViewById(R.id.add_specialisation);
                ImageView specialisationclose = (ImageView) dialog.findViewById(R.id.specialisationclose);
                ImageView locationclose = (ImageView) dialog.findViewById(R.id.locationclose);
                ImageView instclose = (ImageView) dialog.findViewById(R.id.instclose);
                final TextView specialisationnext = (TextView) dialog.findViewById(R.id.specialisationnext);
                TextView locationskip = (TextView) dialog.findViewById(R.id.locationskip);
                TextView locationnext = (TextView) dialog.findViewById(R.id.locationnext);
                TextView instskip = (TextView) dialog.findViewById(R.id.instskip);
                TextView instnext = (TextView) dialog.findViewById(R.id.instnext);

                // Only one of the three panels (specialisation, institution, location) is shown at
                // a time. The first branch whose condition matches wins, so the order of the
                // branches decides which panel appears. The button reads NEXT when other details
                // are still missing after this panel and OK when this panel is the last one
                // missing.
                if (specialisation_val.equalsIgnoreCase("") && (university_school.equalsIgnoreCase("") ||
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))) {
                    specialisation_layout.setVisibility(View.VISIBLE);
                    dialog.setTitle(getResources().getString(R.string.spec));
                    location_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    specialisationnext.setText("NEXT");
                    specialisationnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    specialisationnext.setText("OK");
                    specialisationnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("OK");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("NEXT");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.VISIBLE);
                    location_layout.setVisibility(View.GONE);
                    instnext.setText("OK");
                    instskip.setVisibility(View.VISIBLE);
                    instnext.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                        AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                    specialisation_layout.setVisibility(View.GONE);
                    inst_layout.setVisibility(View.GONE);
                    location_layout.setVisibility(View.VISIBLE);
                    locationnext.setText("OK");
                    locationnext.setVisibility(View.VISIBLE);
                    locationskip.setVisibility(View.VISIBLE);

                }

                // Skip on the location panel uses dismiss(), while the other close and skip
                // buttons use cancel(). cancel() also notifies any cancel listener on the dialog;
                // neither one saves anything.
                locationskip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // mChipsView is assigned only when this runnable fires, one second after setup.
                // Code that reads mChipsView depends on that delay having passed.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mChipsView = (ChipsView) dialog.findViewById(R.id.cv_contacts);
                        mChipsView.getEditText().setCursorVisible(false);
                        mChipsView.setSelected(true);
                        chipLibrarySetup();
                    }
                }, 1000L);

                final EditText finalEtaddspecialisations = etaddspecialisations;
                specialisationclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                locationclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                instclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                final TextView finalLocationskip = locationskip;
                instskip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                // Works only when online. The city is stored locally under user_city and then sent
                // as "city". Offline, a toast is shown, the dialog stays open and nothing is
                // stored.
                locationnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.isOnline(getApplicationContext())) {
                            dialog.cancel();
                            AELUtil.setPreference(DashboardTabs.this, "user_city", etaddlocation.getText().toString());
                            new SavePopUpDetails("city", etaddlocation.getText().toString()).execute();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // studentsNameCheckboxlist is cleared on every tap, so index 0 is always the entry
                // just typed. studentsDupNameCheckboxlist is never cleared here and keeps every
                // entry, including ones from earlier popups, because both lists are static on
                // Commons. Whatever the field holds, including empty text, becomes a chip and is
                // added to both lists.
                add_specialisation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Commons.studentsNameCheckboxlist.isEmpty())
                            Commons.studentsNameCheckboxlist.clear();


                        Commons.studentsNameCheckboxlist.add(finalEtaddspecialisations.getText().toString());
                        Commons.studentsDupNameCheckboxlist.add(finalEtaddspecialisations.getText().toString());
                        mChipsView.setVisibility(View.VISIBLE);

                        // The chip icon is the students_user drawable from this app's own package.
                        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/students_user");
                        Contact contact = new Contact(null, null, null, Commons.studentsNameCheckboxlist.get(0), uri);
                        mChipsView.addChip(Commons.studentsNameCheckboxlist.get(0), uri, contact, false);
                        Commons.contactlist.add(contact);
                        // The field is cleared and focused again so the user can type the next
                        // specialisation straight away.
                        etaddspecialisations.setText("");
                        finalEtaddspecialisations.performClick();
                        finalEtaddspecialisations.requestFocus();
                    }
                });

                final EditText finalEtaddlocation = etaddlocation;
                final RelativeLayout finalLocation_layout = location_layout;
                final RelativeLayout finalInst_layout = inst_layout;
                final RelativeLayout finalSpecialisation_layout1 = specialisation_layout;
                specialisationnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Common.isOnline(getApplicationContext())) {
                            // Joins every accumulated entry with commas, e.g. ["Maths", "Physics",
                            // "Chemistry"] becomes "Maths,Physics,Chemistry". trim() acts on the
                            // whole joined string after each append, so [" Maths", "Physics "]
                            // becomes "Maths,Physics". A single entry is never trimmed. If the
                            // list is empty the loop doesn't run, and specialisation_string_new
                            // keeps its previous static value.
                            for (int i = 0; i < Commons.studentsDupNameCheckboxlist.size(); i++) {
                                if (i == 0) {
                                    specialisation_string = Commons.studentsDupNameCheckboxlist.get(i);
                                    specialisation_string_new = specialisation_string;
                                } else {
                                    specialisation_string_new = specialisation_string_new.concat(",").concat(Commons.studentsDupNameCheckboxlist.get(i)).trim();
                                }

                            }
                            // The joined value is stored locally before it is sent as
                            // "specialization". It is then read back so the branch checks below
                            // use what was actually stored.
                            AELUtil.setPreference(DashboardTabs.this, "specialization", specialisation_string_new);
                            new SavePopUpDetails("specialization", specialisation_string_new).execute();
                            specialisation_val = AELUtil.getPreference(getApplicationContext(), "specialization", "");
                            university_school = AELUtil.getPreference(getApplicationContext(), "university_school", "");
                            // Re-runs the same panel choice as the initial setup, using the
                            // freshly saved specialization.
                            if (specialisation_val.equalsIgnoreCase("") && (university_school.equalsIgnoreCase("") ||
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase(""))) {
                                specialisation_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                specialisationnext.setVisibility(View.VISIBLE);
                                specialisationnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                specialisationnext.setVisibility(View.VISIBLE);
                                specialisationnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (specialisation_val.equalsIgnoreCase("") && university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.VISIBLE);
                                location_layout.setVisibility(View.GONE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else if (!specialisation_val.equalsIgnoreCase("") && !university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                specialisation_layout.setVisibility(View.GONE);
                                inst_layout.setVisibility(View.GONE);
                                location_layout.setVisibility(View.VISIBLE);
                                locationnext.setVisibility(View.VISIBLE);
                                finalLocationskip.setVisibility(View.VISIBLE);
                                locationnext.setText("OK");
                            }

                            // This second chain runs after the one above and looks only at
                            // university_school and user_city, so its choice of panel overrides
                            // the earlier one. A missing institution shows the institution panel
                            // (NEXT if the city is also missing, OK if not). Otherwise a missing
                            // city shows the location panel. With both present, the dialog closes.
                            if (university_school.equalsIgnoreCase("") &&
                                    AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.GONE);
                                finalSpecialisation_layout1.setVisibility(View.GONE);
                                finalInst_layout.setVisibility(View.VISIBLE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("NEXT");

                            } else if (university_school.equalsIgnoreCase("") &&
                                    !AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                location_layout.setVisibility(View.GONE);
                                finalSpecialisation_layout1.setVisibility(View.GONE);
                                finalInst_layout.setVisibility(View.VISIBLE);
                                instskip.setVisibility(View.VISIBLE);
                                instnext.setVisibility(View.VISIBLE);
                                instnext.setText("OK");

                            } else
                            if (AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                finalLocation_layout.setVisibility(View.VISIBLE);
                                finalSpecialisation_layout1.setVisibility(View.GONE);
                                finalInst_layout.setVisibility(View.GONE);
                                locationnext.setVisibility(View.VISIBLE);
                                finalLocationskip.setVisibility(View.VISIBLE);
                                locationnext.setText("OK");
                            } else {
                                dialog.cancel();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });


                final RelativeLayout finalSpecialisation_layout = specialisation_layout;
                final RelativeLayout finalInst_layout1 = inst_layout;
                final RelativeLayout finalLocation_layout1 = location_layout;
                final RelativeLayout finalSpecialisation_layout2 = specialisation_layout;
                // Works only when online. The institution is stored locally under
                // university_school and sent to the server as "collegeName"; empty text is stored
                // and sent as is. Offline, a toast is shown and nothing changes.
                instnext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (Common.isOnline(getApplicationContext())) {

                            AELUtil.setPreference(DashboardTabs.this, "university_school", etaddinst.getText().toString());
                            new SavePopUpDetails("collegeName", etaddinst.getText().toString()).execute();

                            // The location panel is always switched in first. It stays visible
                            // only when no city is stored yet; otherwise the dialog closes,
                            // because the institution was the last missing detail.
                            finalSpecialisation_layout2.setVisibility(View.GONE);
                            finalInst_layout1.setVisibility(View.GONE);
                            finalLocation_layout1.setVisibility(View.VISIBLE);
                            locationnext.setText("OK");
                            locationnext.setVisibility(View.VISIBLE);
                            finalLocationskip.setVisibility(View.VISIBLE);

                            if (AELUtil.getPreference(getApplicationContext(), "user_city", "").equalsIgnoreCase("")) {
                                finalLocation_layout1.setVisibility(View.VISIBLE);
                                finalSpecialisation_layout.setVisibility(View.GONE);
                                finalInst_layout1.setVisibility(View.GONE);
                            } else
                                dialog.cancel();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet found. Check your connection or try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The dialog is shown only after every listener is attached, so no button can be
                // tapped before it has a handler.
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
