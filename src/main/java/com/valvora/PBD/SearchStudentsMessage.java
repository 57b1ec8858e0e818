package com.valvora.PBD;

import androidx.appcompat.app.AppCompatActivity;

public class SearchStudentsMessage extends AppCompatActivity {

    /** Named only as a field type by StudentsFragmentSearch. */
    public static class FetchResults {
    }
}
