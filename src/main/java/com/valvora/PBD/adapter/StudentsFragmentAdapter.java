/*
 * Binds each SearchStudentsMessageBean to a row_student row and, when its box is clicked, updates
 * three things together: the member's own checked flag, the static id list and the static member
 * list in Commons. Those lists outlive the adapter, so a tick still shows after a new search. The
 * box is drawn ticked when either the flag is set or the member's id is in the list.
 */
package com.valvora.PBD.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.valvora.PBD.R;
import com.valvora.PBD.bean.SearchStudentsMessageBean;
import com.valvora.PBD.util.Commons;

import java.util.ArrayList;

/**
 * Members found by the members search (StudentsFragmentSearch): photo, name, title and a tick
 * box. Ticking a member keeps its id in Commons.studentsIdCheckboxlist and the member in
 * Commons.searchStudentsMessageBeanArrayList, which the search puts first on its next run;
 * unticking removes both.
 */
public class StudentsFragmentAdapter extends RecyclerView.Adapter<StudentsFragmentAdapter.MemberHolder> {

    private final ArrayList<SearchStudentsMessageBean> members;
    private final Context mContext;

    /** The third argument is not used; the only caller passes "". */
    public StudentsFragmentAdapter(ArrayList<SearchStudentsMessageBean> members, Context context, String unused) {
        this.members = members;
        this.mContext = context;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_student, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        final SearchStudentsMessageBean member = members.get(position);
        holder.name.setText(member.getName());
        holder.title.setText(member.getProfessional_title());
        String url = member.getImg();
        // The default app icon stands in both while there is no URL and when the photo fails to
        // load.
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url)
                .placeholder(android.R.drawable.sym_def_app_icon)
                .error(android.R.drawable.sym_def_app_icon)
                .into(holder.image);
        // Checking the id list as well as the flag lets a member who comes back in a later search
        // as a new object, with its flag unset, still show as ticked.
        holder.check.setChecked(member.isChecked() || Commons.studentsIdCheckboxlist.contains(member.getId()));
        // A click listener rather than an OnCheckedChangeListener, because setChecked above runs
        // on every bind of a recycled row and would otherwise fire the listener and change the
        // shared lists.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                boolean checked = ((CheckBox) v).isChecked();
                member.setChecked(checked);
                if (checked) {
                    // The id test keeps the two lists free of duplicates and in step: ticking a
                    // member whose id is already listed adds to neither.
                    if (!Commons.studentsIdCheckboxlist.contains(member.getId())) {
                        Commons.studentsIdCheckboxlist.add(member.getId());
                        Commons.searchStudentsMessageBeanArrayList.add(member);
                    }
                } else {
                    // Unticking removes the id and this member object from the shared lists.
                    Commons.studentsIdCheckboxlist.remove(member.getId());
                    Commons.searchStudentsMessageBeanArrayList.remove(member);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView title;
        final CheckBox check;

        MemberHolder(View v) {
            super(v);
            image = v.findViewById(R.id.row_student_image);
            name = v.findViewById(R.id.row_student_name);
            title = v.findViewById(R.id.row_student_title);
            check = v.findViewById(R.id.row_student_check);
        }
    }
}
