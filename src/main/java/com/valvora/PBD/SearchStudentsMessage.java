/*
 * Declares an activity that adds nothing to AppCompatActivity's own behaviour.
 */
package com.valvora.PBD;

import androidx.appcompat.app.AppCompatActivity;

public class SearchStudentsMessage extends AppCompatActivity {
}
