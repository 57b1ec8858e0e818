package com.valvora.PBD.util;

import com.valvora.PBD.bean.SearchStudentsMessageBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import chiplibrary.Contact;

/**
 * Process-wide state shared between screens (not persisted): publisher and app details,
 * badge counts, store flags, student picks and the bookstore filter selections.
 */
public class Commons {

    // Publisher and app details (from the app-data call or the cached app prefs)
    public static String publisher_website = "";
    public static String publisher_address = "";
    public static String publisher_phone = "";
    public static String abt_publisher = "";
    public static String app_name = "";
    public static String app_short_name = "";
    public static String play_store_link = "";

    // Badge counts
    public static boolean new_books_available = false;
    public static boolean new_msgs_available = false;
    public static boolean new_etest_available = false;
    public static String book_count = "";
    public static String msg_count = "";
    public static String etest_count = "";

    // Screen and user state
    public static boolean calledfrom_oncreate = false;
    public static boolean firsttime_appopened = false;
    public static boolean membersClicked = false;
    public static boolean memberSearchClicked = false;
    public static boolean facultylogin = false;
    public static boolean searchstudentsclicked = false;
    public static boolean myclassfacultyclicked = false;
    public static boolean myclassfacultybooksclicked = false;
    public static boolean searchClicked = false;
    public static String privacySettingJson = "";
    public static String latitude = "";
    public static String longitude = "";

    // Account verification (OTP)
    public static String Email = "";
    public static String type = "";

    // Student picks for messages and chips
    public static ArrayList<String> studentsNameCheckboxlist = new ArrayList<>();
    public static ArrayList<String> studentsDupNameCheckboxlist = new ArrayList<>();
    public static ArrayList<String> studentsIdCheckboxlist = new ArrayList<>();
    public static ArrayList<SearchStudentsMessageBean> searchStudentsMessageBeanArrayList = new ArrayList<>();
    public static ArrayList<Contact> contactlist = new ArrayList<>();

    // Bookstore loading state
    public static String classname = "";
    public static String typeofbook = "";
    public static boolean imagefetched = false;
    public static boolean datafetched = false;
    public static boolean paginationdatafetched = false;
    public static boolean bookstorebackpressed = false;
    public static boolean bookstoreclicked = false;
    public static boolean univvalavailable = false;

    // Bookstore search and filters: university
    public static String SearchText = "";
    public static String Filtered_Url_With_Univ = "";
    public static int selectedval = 0;
    public static boolean listnotempty = false;
    public static boolean searchenabled = false;
    public static boolean univfilterapplied = false;
    public static int countofselectedforuniv = 0;
    public static ArrayList<String> checkedlist = new ArrayList<>();
    public static ArrayList<Integer> checkedpos = new ArrayList<>();
    public static ArrayList<Boolean> newcheck = new ArrayList<>();
    public static ArrayList<String> filterdeschighlight = new ArrayList<>();
    public static ArrayList<String> filterunivdisplay = new ArrayList<>();
    public static ArrayList<String> filteredlist = new ArrayList<>();
    public static ArrayList<Integer> filteredintlist = new ArrayList<>();

    // publisher
    public static boolean publisherlistnotempty = false;
    public static boolean publishersearchenabled = false;
    public static boolean pubfilterapplied = false;
    public static int countofselectedforpub = 0;
    public static ArrayList<String> checkedpublishernamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedpublisherbooleanlist = new ArrayList<>();
    public static ArrayList<String> filterpubdisplay = new ArrayList<>();
    public static ArrayList<String> filteredpublist = new ArrayList<>();
    public static ArrayList<Integer> filteredpubintlist = new ArrayList<>();
    public static ArrayList<String> filterpubhighlight = new ArrayList<>();

    // category
    public static boolean categorylistnotempty = false;
    public static boolean categorysearchenabled = false;
    public static boolean catefilterapplied = false;
    public static int countofselectedforcate = 0;
    public static ArrayList<String> checkedcatenamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedcatebooleanlist = new ArrayList<>();
    public static ArrayList<String> filtercategoryhighlight = new ArrayList<>();
    public static ArrayList<String> filtercatedisplay = new ArrayList<>();
    public static ArrayList<String> filteredcategorylist = new ArrayList<>();
    public static ArrayList<Integer> filteredcategoryintlist = new ArrayList<>();
    public static LinkedHashMap<String, String> lhmapcategory = new LinkedHashMap<>();

    // type
    public static boolean typelistnotempty = false;
    public static boolean typesearchenabled = false;
    public static boolean typefilterapplied = false;
    public static int countofselectedfortype = 0;
    public static ArrayList<String> filtertypehighlight = new ArrayList<>();
    public static ArrayList<String> checkedtypenamelist = new ArrayList<>();
    public static ArrayList<Boolean> checkedtypebooleanlist = new ArrayList<>();
    public static ArrayList<String> filtertypedisplay = new ArrayList<>();
    public static ArrayList<String> filteredtypelist = new ArrayList<>();
    public static ArrayList<Integer> filteredtypeintlist = new ArrayList<>();
    public static LinkedHashMap<String, String> lhmaptype = new LinkedHashMap<>();

    // file type
    public static boolean filetypelistnotempty = false;
    public static boolean filetypesearchenabled = false;
    public static boolean filetypefilterapplied = false;
    public static int countofselectedforfiletype = 0;
    public static ArrayList<String> filterfiletypedisplay = new ArrayList<>();
    public static ArrayList<String> filteredfiletypelist = new ArrayList<>();
    public static ArrayList<Integer> filteredfiletypeintlist = new ArrayList<>();
    public static ArrayList<String> filterfiletypehighlight = new ArrayList<>();
    public static LinkedHashMap<String, String> lhmapfiletype = new LinkedHashMap<>();
}
