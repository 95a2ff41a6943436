/*
 * Resolves this module's layout resources to data-binding objects and back, and turns
 * binding-variable ids into names, for the androidx data binding runtime that calls in through the
 * DataBinderMapper base class. A view-based request starts from a layout resource id. It goes
 * through a sparse lookup table to a small local index, and a switch on that index checks the root
 * view's tag before it constructs the matching binding class. getLayoutId goes the opposite way,
 * from a tag string to a resource id, using a separate string-keyed map, while convertBrIdToString
 * reads a third table of variable names. The three static tables are filled once and only read
 * afterwards, and collectDependencies hands back three further mapper instances.
 */
package com.lorsalin.jobr;


import databinding.ActivityApplyConfirmationBinding;
import databinding.ActivityApplyOptionsBinding;
import databinding.ActivityApplySettingsBinding;
import databinding.ActivityAvatarEditingBinding;
import databinding.ActivityCommunicationPreferencesBinding;
import databinding.ActivityConversationBinding;
import databinding.ActivityDiversityBinding;
import databinding.ActivityEditprofileBinding;
import databinding.ActivityEducationDetailsBinding;
import databinding.ActivityExperienceDetailsBinding;
import databinding.ActivityGeneratedResumeBinding;
import databinding.ActivityGeneratedResumePreviewBinding;
import databinding.ActivityHeadlinePreferenceBinding;
import databinding.ActivityIdealJobTitlesBinding;
import databinding.ActivityJobSearchBinding;
import databinding.ActivityKnockoutQuestionsBinding2;
import databinding.ActivityKnockoutSelectAnswerBinding;
import databinding.ActivityRecommendedJobsNotificationBinding;
import databinding.ActivitySearchConversationsBinding;
import databinding.ActivitySearchResultsBinding;
import databinding.ActivitySplashBinding;
import databinding.ActivitySummaryBinding;
import databinding.ActivityWebAuthenticationBinding;
import databinding.ActivityWelcomeBinding;
import databinding.ActivityWorkAuthorizationBinding;
import databinding.ButtonCenteredIconBinding;
import databinding.DelegateNotificationHeaderBinding;
import databinding.DelegateNotificationSavedBinding;
import databinding.DelegateNotificationSimpleBinding;
import databinding.DialogApplyDocumentBinding;
import databinding.DialogApplyMethodBinding;
import databinding.DialogApplyRequiredPhoneBinding;
import databinding.DialogApplyTextBinding;
import databinding.DialogApplyUserBinding;
import databinding.DialogCorruptedResumeBinding;
import databinding.DialogErrorStateBinding;
import databinding.DialogKnockoutQuestionsInfoBinding;
import databinding.DialogPhotoUploadBinding;
import databinding.DialogPronounInfoBinding;
import databinding.DialogPushPermissionBinding;
import databinding.FragmentAdditionalTabBinding;
import databinding.FragmentBasicInfoBinding;
import databinding.FragmentConversationListBinding;
import databinding.FragmentDocumentsTabBinding;
import databinding.FragmentEducationListBinding;
import databinding.FragmentExperienceListBinding2;
import databinding.FragmentMySearchesBinding;
import databinding.FragmentNotificationsBinding;
import databinding.FragmentProfileBinding;
import databinding.FragmentProfileHeaderBinding;
import databinding.FragmentProfileVisibilityBinding;
import databinding.FragmentRecommendedJobsBinding;
import databinding.FragmentResumeReviewBinding;
import databinding.FragmentSkillTabBinding;
import databinding.FragmentSmsOptInsBinding;
import databinding.FragmentTabInboxBinding;
import databinding.FragmentTabJobsBinding;
import databinding.FragmentUploadResumeDecisionBinding;
import databinding.FragmentUploadResumeFileBinding;
import databinding.FragmentVisibilityTabBinding;
import databinding.ItemConversationPreviewBinding;
import databinding.ItemDemographicsPageBinding;
import databinding.ItemEducationBinding;
import databinding.ItemExperienceBinding;
import databinding.ItemJobCardBinding;
import databinding.ItemKnockoutInformationBinding;
import databinding.ItemKnockoutQuestionsCheckboxBinding;
import databinding.ItemKnockoutQuestionsCondensedMultiChoiceBinding;
import databinding.ItemKnockoutQuestionsCondensedSingleChoiceBinding;
import databinding.ItemKnockoutQuestionsDatePickerBinding;
import databinding.ItemKnockoutQuestionsHeaderBinding;
import databinding.ItemKnockoutQuestionsLanguageDiscrepancyBinding;
import databinding.ItemKnockoutQuestionsLongTextBinding;
import databinding.ItemKnockoutQuestionsMultiChoiceListBinding;
import databinding.ItemKnockoutQuestionsShortTextBinding;
import databinding.ItemKnockoutQuestionsSingleChoiceListBinding;
import databinding.ItemKnockoutQuestionsSubmitApplicationBinding;
import databinding.ItemOptinBinding;
import databinding.ItemPreferredJobTitleBinding;
import databinding.ItemPreviousSearchBinding;
import databinding.ItemReceivedMessageBinding;
import databinding.ItemSentMessageBinding;
import databinding.ItemSkillBinding;
import databinding.ItemVisibilityTabBinding;
import databinding.ItemWorkAuthorizationBinding;
import databinding.LayoutEmptyStateBinding;
import databinding.LayoutIncompleteProfileBannerBinding;
import databinding.LayoutInfoMessageViewBinding;
import databinding.ProgressLayoutBinding;
import databinding.ViewNotificationRecommendedJobItemBinding;
import databinding.ViewProfileVisibilityBannerBinding;
import databinding.ViewSimilarJobsBinding;
import databinding.ViewWarningBinding;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each layout is listed four times: as a constant, as a put into INTERNAL_LAYOUT_ID_LOOKUP, as a
 * switch case with its tag literal, and as an entry in InnerLayoutIdLookup. Adding or renaming a
 * layout means touching all four places plus the binding import. If one place is left out,
 * getDataBinder returns null or throws for that layout while getLayoutId may still resolve its
 * tag, so the two directions would disagree.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1, not 0, because SparseIntArray.get answers 0 for a key it does not
   * hold, and getDataBinder treats 0 as "not handled here". So activity_apply_confirmation is
   * index 1, and a missing resource id reads back as 0, which can never collide with a real case.
   * The values only need to be unique and positive; the lookups do not depend on their order.
   */
  private static final int LAYOUT_ACTIVITYAPPLYCONFIRMATION = 1;

  private static final int LAYOUT_ACTIVITYAPPLYOPTIONS = 2;

  private static final int LAYOUT_ACTIVITYAPPLYSETTINGS = 3;

  private static final int LAYOUT_ACTIVITYAVATAREDITING = 4;

  private static final int LAYOUT_ACTIVITYCOMMUNICATIONPREFERENCES = 5;

  private static final int LAYOUT_ACTIVITYCONVERSATION = 6;

  private static final int LAYOUT_ACTIVITYDIVERSITY = 7;

  private static final int LAYOUT_ACTIVITYEDITPROFILE = 8;

  private static final int LAYOUT_ACTIVITYEDUCATIONDETAILS = 9;

  private static final int LAYOUT_ACTIVITYEXPERIENCEDETAILS = 10;

  private static final int LAYOUT_ACTIVITYGENERATEDRESUME = 11;

  private static final int LAYOUT_ACTIVITYGENERATEDRESUMEPREVIEW = 12;

  private static final int LAYOUT_ACTIVITYHEADLINEPREFERENCE = 13;

  private static final int LAYOUT_ACTIVITYIDEALJOBTITLES = 14;

  private static final int LAYOUT_ACTIVITYJOBSEARCH = 15;

  /**
   * Index 16. Its binding class is the only activity binding whose name ends in 2, while the
   * resource name and tag keep the plain activity_knockout_questions form.
   */
  private static final int LAYOUT_ACTIVITYKNOCKOUTQUESTIONS = 16;

  private static final int LAYOUT_ACTIVITYKNOCKOUTSELECTANSWER = 17;

  private static final int LAYOUT_ACTIVITYRECOMMENDEDJOBSNOTIFICATION = 18;

  private static final int LAYOUT_ACTIVITYSEARCHCONVERSATIONS = 19;

  private static final int LAYOUT_ACTIVITYSEARCHRESULTS = 20;

  private static final int LAYOUT_ACTIVITYSPLASH = 21;

  private static final int LAYOUT_ACTIVITYSUMMARY = 22;

  private static final int LAYOUT_ACTIVITYWEBAUTHENTICATION = 23;

  private static final int LAYOUT_ACTIVITYWELCOME = 24;

  private static final int LAYOUT_ACTIVITYWORKAUTHORIZATION = 25;

  /**
   * Indices 1 to 25 are the activity_ layouts, 26 is the single button_ layout and 27 to 29 are
   * the delegate_ ones. The constants run in the same alphabetical order as the imports and the
   * switch, so a skipped layout shows up as a gap in the sequence.
   */
  private static final int LAYOUT_BUTTONCENTEREDICON = 26;

  private static final int LAYOUT_DELEGATENOTIFICATIONHEADER = 27;

  private static final int LAYOUT_DELEGATENOTIFICATIONSAVED = 28;

  private static final int LAYOUT_DELEGATENOTIFICATIONSIMPLE = 29;

  /**
   * Indices 30 to 40 are the eleven dialog_ layouts, handled by the same tag check as every other
   * group.
   */
  private static final int LAYOUT_DIALOGAPPLYDOCUMENT = 30;

  private static final int LAYOUT_DIALOGAPPLYMETHOD = 31;

  private static final int LAYOUT_DIALOGAPPLYREQUIREDPHONE = 32;

  private static final int LAYOUT_DIALOGAPPLYTEXT = 33;

  private static final int LAYOUT_DIALOGAPPLYUSER = 34;

  private static final int LAYOUT_DIALOGCORRUPTEDRESUME = 35;

  private static final int LAYOUT_DIALOGERRORSTATE = 36;

  private static final int LAYOUT_DIALOGKNOCKOUTQUESTIONSINFO = 37;

  private static final int LAYOUT_DIALOGPHOTOUPLOAD = 38;

  private static final int LAYOUT_DIALOGPRONOUNINFO = 39;

  private static final int LAYOUT_DIALOGPUSHPERMISSION = 40;

  /**
   * Indices 41 to 60 are the twenty fragment_ layouts.
   */
  private static final int LAYOUT_FRAGMENTADDITIONALTAB = 41;

  private static final int LAYOUT_FRAGMENTBASICINFO = 42;

  private static final int LAYOUT_FRAGMENTCONVERSATIONLIST = 43;

  private static final int LAYOUT_FRAGMENTDOCUMENTSTAB = 44;

  private static final int LAYOUT_FRAGMENTEDUCATIONLIST = 45;

  /**
   * fragment_experience_list pairs with FragmentExperienceListBinding2 in the switch. As with
   * index 16, only the class name has the 2; the resource and the tag do not.
   */
  private static final int LAYOUT_FRAGMENTEXPERIENCELIST = 46;

  private static final int LAYOUT_FRAGMENTMYSEARCHES = 47;

  private static final int LAYOUT_FRAGMENTNOTIFICATIONS = 48;

  private static final int LAYOUT_FRAGMENTPROFILE = 49;

  private static final int LAYOUT_FRAGMENTPROFILEHEADER = 50;

  private static final int LAYOUT_FRAGMENTPROFILEVISIBILITY = 51;

  private static final int LAYOUT_FRAGMENTRECOMMENDEDJOBS = 52;

  private static final int LAYOUT_FRAGMENTRESUMEREVIEW = 53;

  private static final int LAYOUT_FRAGMENTSKILLTAB = 54;

  private static final int LAYOUT_FRAGMENTSMSOPTINS = 55;

  private static final int LAYOUT_FRAGMENTTABINBOX = 56;

  private static final int LAYOUT_FRAGMENTTABJOBS = 57;

  private static final int LAYOUT_FRAGMENTUPLOADRESUMEDECISION = 58;

  private static final int LAYOUT_FRAGMENTUPLOADRESUMEFILE = 59;

  private static final int LAYOUT_FRAGMENTVISIBILITYTAB = 60;

  /**
   * Indices 61 to 85 are the item_ layouts. Within them, 67 to 77 are the eleven
   * item_knockout_questions_ rows, and 66, item_knockout_information, sits just before that run
   * but is not part of it.
   */
  private static final int LAYOUT_ITEMCONVERSATIONPREVIEW = 61;

  private static final int LAYOUT_ITEMDEMOGRAPHICSPAGE = 62;

  private static final int LAYOUT_ITEMEDUCATION = 63;

  private static final int LAYOUT_ITEMEXPERIENCE = 64;

  private static final int LAYOUT_ITEMJOBCARD = 65;

  private static final int LAYOUT_ITEMKNOCKOUTINFORMATION = 66;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSCHECKBOX = 67;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDMULTICHOICE = 68;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDSINGLECHOICE = 69;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSDATEPICKER = 70;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSHEADER = 71;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSLANGUAGEDISCREPANCY = 72;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSLONGTEXT = 73;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSMULTICHOICELIST = 74;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSSHORTTEXT = 75;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSSINGLECHOICELIST = 76;

  private static final int LAYOUT_ITEMKNOCKOUTQUESTIONSSUBMITAPPLICATION = 77;

  private static final int LAYOUT_ITEMOPTIN = 78;

  private static final int LAYOUT_ITEMPREFERREDJOBTITLE = 79;

  private static final int LAYOUT_ITEMPREVIOUSSEARCH = 80;

  private static final int LAYOUT_ITEMRECEIVEDMESSAGE = 81;

  private static final int LAYOUT_ITEMSENTMESSAGE = 82;

  private static final int LAYOUT_ITEMSKILL = 83;

  private static final int LAYOUT_ITEMVISIBILITYTAB = 84;

  private static final int LAYOUT_ITEMWORKAUTHORIZATION = 85;

  /**
   * Indices 86 to 88 are the files whose own names begin with layout_, and 89 is progress_layout,
   * which shares no prefix with any other entry.
   */
  private static final int LAYOUT_LAYOUTEMPTYSTATE = 86;

  private static final int LAYOUT_LAYOUTINCOMPLETEPROFILEBANNER = 87;

  private static final int LAYOUT_LAYOUTINFOMESSAGEVIEW = 88;

  private static final int LAYOUT_PROGRESSLAYOUT = 89;

  /**
   * Indices 90 to 93 are the view_ layouts, the last group in every list in this class.
   */
  private static final int LAYOUT_VIEWNOTIFICATIONRECOMMENDEDJOBITEM = 90;

  private static final int LAYOUT_VIEWPROFILEVISIBILITYBANNER = 91;

  private static final int LAYOUT_VIEWSIMILARJOBS = 92;

  /**
   * 93 is the highest index, and the same count sizes INTERNAL_LAYOUT_ID_LOOKUP and
   * InnerLayoutIdLookup. Those capacities are only initial hints: both structures grow on demand,
   * so a 94th layout would still be stored and found.
   */
  private static final int LAYOUT_VIEWWARNING = 93;

  // Maps layout resource ids to the local indices used by getDataBinder.
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(93);

  static {
    // Keys are R.layout resource ids from this package's R class, and values are the local indices
    // above. SparseIntArray keeps its keys sorted and finds them by binary search, so the order of
    // these puts does not affect lookup. A resource id put twice would keep only the later index.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_confirmation, LAYOUT_ACTIVITYAPPLYCONFIRMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_options, LAYOUT_ACTIVITYAPPLYOPTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_settings, LAYOUT_ACTIVITYAPPLYSETTINGS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_avatar_editing, LAYOUT_ACTIVITYAVATAREDITING);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_communication_preferences, LAYOUT_ACTIVITYCOMMUNICATIONPREFERENCES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_conversation, LAYOUT_ACTIVITYCONVERSATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_diversity, LAYOUT_ACTIVITYDIVERSITY);
        // The resource is activity_editprofile, with no underscore between edit and profile. The
        // switch tag and the class ActivityEditprofileBinding follow that spelling, so a tag
        // written as activity_edit_profile would not match.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_editprofile, LAYOUT_ACTIVITYEDITPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_education_details, LAYOUT_ACTIVITYEDUCATIONDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_experience_details, LAYOUT_ACTIVITYEXPERIENCEDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generated_resume, LAYOUT_ACTIVITYGENERATEDRESUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_generated_resume_preview, LAYOUT_ACTIVITYGENERATEDRESUMEPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_headline_preference, LAYOUT_ACTIVITYHEADLINEPREFERENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ideal_job_titles, LAYOUT_ACTIVITYIDEALJOBTITLES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_job_search, LAYOUT_ACTIVITYJOBSEARCH);
        // activity_knockout_questions and activity_knockout_select_answer are separate resources
        // with separate indices, 16 and 17. Lookup is by integer id, so a shared name prefix never
        // causes a collision.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_knockout_questions, LAYOUT_ACTIVITYKNOCKOUTQUESTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_knockout_select_answer, LAYOUT_ACTIVITYKNOCKOUTSELECTANSWER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recommended_jobs_notification, LAYOUT_ACTIVITYRECOMMENDEDJOBSNOTIFICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_conversations, LAYOUT_ACTIVITYSEARCHCONVERSATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_results, LAYOUT_ACTIVITYSEARCHRESULTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_summary, LAYOUT_ACTIVITYSUMMARY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_authentication, LAYOUT_ACTIVITYWEBAUTHENTICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome, LAYOUT_ACTIVITYWELCOME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_work_authorization, LAYOUT_ACTIVITYWORKAUTHORIZATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_centered_icon, LAYOUT_BUTTONCENTEREDICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delegate_notification_header, LAYOUT_DELEGATENOTIFICATIONHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delegate_notification_saved, LAYOUT_DELEGATENOTIFICATIONSAVED);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.delegate_notification_simple, LAYOUT_DELEGATENOTIFICATIONSIMPLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_document, LAYOUT_DIALOGAPPLYDOCUMENT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_method, LAYOUT_DIALOGAPPLYMETHOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_required_phone, LAYOUT_DIALOGAPPLYREQUIREDPHONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_text, LAYOUT_DIALOGAPPLYTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_apply_user, LAYOUT_DIALOGAPPLYUSER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_corrupted_resume, LAYOUT_DIALOGCORRUPTEDRESUME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_error_state, LAYOUT_DIALOGERRORSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_knockout_questions_info, LAYOUT_DIALOGKNOCKOUTQUESTIONSINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_photo_upload, LAYOUT_DIALOGPHOTOUPLOAD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_pronoun_info, LAYOUT_DIALOGPRONOUNINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_push_permission, LAYOUT_DIALOGPUSHPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_additional_tab, LAYOUT_FRAGMENTADDITIONALTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_basic_info, LAYOUT_FRAGMENTBASICINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_conversation_list, LAYOUT_FRAGMENTCONVERSATIONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_documents_tab, LAYOUT_FRAGMENTDOCUMENTSTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_education_list, LAYOUT_FRAGMENTEDUCATIONLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_experience_list, LAYOUT_FRAGMENTEXPERIENCELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_searches, LAYOUT_FRAGMENTMYSEARCHES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notifications, LAYOUT_FRAGMENTNOTIFICATIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_header, LAYOUT_FRAGMENTPROFILEHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_visibility, LAYOUT_FRAGMENTPROFILEVISIBILITY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_recommended_jobs, LAYOUT_FRAGMENTRECOMMENDEDJOBS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_resume_review, LAYOUT_FRAGMENTRESUMEREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_skill_tab, LAYOUT_FRAGMENTSKILLTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sms_opt_ins, LAYOUT_FRAGMENTSMSOPTINS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_inbox, LAYOUT_FRAGMENTTABINBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_jobs, LAYOUT_FRAGMENTTABJOBS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_resume_decision, LAYOUT_FRAGMENTUPLOADRESUMEDECISION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_upload_resume_file, LAYOUT_FRAGMENTUPLOADRESUMEFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visibility_tab, LAYOUT_FRAGMENTVISIBILITYTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_conversation_preview, LAYOUT_ITEMCONVERSATIONPREVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_demographics_page, LAYOUT_ITEMDEMOGRAPHICSPAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_education, LAYOUT_ITEMEDUCATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_experience, LAYOUT_ITEMEXPERIENCE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_card, LAYOUT_ITEMJOBCARD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_information, LAYOUT_ITEMKNOCKOUTINFORMATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_checkbox, LAYOUT_ITEMKNOCKOUTQUESTIONSCHECKBOX);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_condensed_multi_choice, LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDMULTICHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_condensed_single_choice, LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDSINGLECHOICE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_date_picker, LAYOUT_ITEMKNOCKOUTQUESTIONSDATEPICKER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_header, LAYOUT_ITEMKNOCKOUTQUESTIONSHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_language_discrepancy, LAYOUT_ITEMKNOCKOUTQUESTIONSLANGUAGEDISCREPANCY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_long_text, LAYOUT_ITEMKNOCKOUTQUESTIONSLONGTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_multi_choice_list, LAYOUT_ITEMKNOCKOUTQUESTIONSMULTICHOICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_short_text, LAYOUT_ITEMKNOCKOUTQUESTIONSSHORTTEXT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_single_choice_list, LAYOUT_ITEMKNOCKOUTQUESTIONSSINGLECHOICELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_knockout_questions_submit_application, LAYOUT_ITEMKNOCKOUTQUESTIONSSUBMITAPPLICATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_optin, LAYOUT_ITEMOPTIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_preferred_job_title, LAYOUT_ITEMPREFERREDJOBTITLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_previous_search, LAYOUT_ITEMPREVIOUSSEARCH);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_received_message, LAYOUT_ITEMRECEIVEDMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sent_message, LAYOUT_ITEMSENTMESSAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_skill, LAYOUT_ITEMSKILL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_visibility_tab, LAYOUT_ITEMVISIBILITYTAB);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_work_authorization, LAYOUT_ITEMWORKAUTHORIZATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_empty_state, LAYOUT_LAYOUTEMPTYSTATE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_incomplete_profile_banner, LAYOUT_LAYOUTINCOMPLETEPROFILEBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_info_message_view, LAYOUT_LAYOUTINFOMESSAGEVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progress_layout, LAYOUT_PROGRESSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_notification_recommended_job_item, LAYOUT_VIEWNOTIFICATIONRECOMMENDEDJOBITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_profile_visibility_banner, LAYOUT_VIEWPROFILEVISIBILITYBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_similar_jobs, LAYOUT_VIEWSIMILARJOBS);
      // Last of the 93 puts. After this static block finishes, the table is only read, by both
      // getDataBinder overloads.
      INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_warning, LAYOUT_VIEWWARNING);
  }

  /**
   * Builds a new binding for a layout whose root is a single view. It returns null only when
   * layoutId is not one of this module's layouts. For a known layout, the view's tag must equal
   * the exact tag string for that layout, otherwise the call throws. Example: R.layout.item_skill
   * maps to local index 83, and only a view tagged "layout/item_skill_0" yields an
   * ItemSkillBinding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource id to a local index. R.layout.item_skill yields 83, while any id not
    // put in the static block, such as a layout of another module, gets SparseIntArray's default
    // of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive index belongs to this module. Unknown layouts skip the tag check entirely
    // and fall through to the final return null, which tells the caller that this mapper does not
    // handle the layout.
    if(localizedLayoutId > 0) {
      // The tag is read from the root view passed in, not from any child. It is typed as Object,
      // so a non-String tag can arrive here.
      final Object tag = view.getTag();
      // A missing tag fails before the switch with a plain RuntimeException rather than the
      // IllegalArgumentException used for a wrong tag. Code that catches only
      // IllegalArgumentException therefore does not see this case.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // There is no default branch: each of the 93 indices the table can produce has its own case.
      // Every case either returns a new binding or throws, so no case falls through into the next
      // one.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAPPLYCONFIRMATION: {
          // The literal is the receiver of equals, so an Integer or any other non-String tag
          // simply compares false instead of failing, then reaches the throw below with its
          // toString in the message. The match is exact and case-sensitive:
          // layout/activity_apply_confirmation_0 passes, while layout/activity_apply_confirmation
          // does not.
          if ("layout/activity_apply_confirmation_0".equals(tag)) {
            // Each successful call builds a new binding object with new. Nothing is cached in this
            // mapper, so two calls with the same view return two distinct bindings.
            return new ActivityApplyConfirmationBinding(component, view);
          }
          // Reached only when a tag exists but differs from the expected literal, for example when
          // a view inflated from one layout is passed along with the resource id of another.
          throw new IllegalArgumentException("The tag for activity_apply_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYOPTIONS: {
          if ("layout/activity_apply_options_0".equals(tag)) {
            return new ActivityApplyOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_options is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYSETTINGS: {
          if ("layout/activity_apply_settings_0".equals(tag)) {
            return new ActivityApplySettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAVATAREDITING: {
          if ("layout/activity_avatar_editing_0".equals(tag)) {
            return new ActivityAvatarEditingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_avatar_editing is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMUNICATIONPREFERENCES: {
          if ("layout/activity_communication_preferences_0".equals(tag)) {
            return new ActivityCommunicationPreferencesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_communication_preferences is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONVERSATION: {
          if ("layout/activity_conversation_0".equals(tag)) {
            return new ActivityConversationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_conversation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDIVERSITY: {
          if ("layout/activity_diversity_0".equals(tag)) {
            return new ActivityDiversityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_diversity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPROFILE: {
          if ("layout/activity_editprofile_0".equals(tag)) {
            return new ActivityEditprofileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_editprofile is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDUCATIONDETAILS: {
          if ("layout/activity_education_details_0".equals(tag)) {
            return new ActivityEducationDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_education_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXPERIENCEDETAILS: {
          if ("layout/activity_experience_details_0".equals(tag)) {
            return new ActivityExperienceDetailsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_experience_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGENERATEDRESUME: {
          if ("layout/activity_generated_resume_0".equals(tag)) {
            return new ActivityGeneratedResumeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_generated_resume is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGENERATEDRESUMEPREVIEW: {
          if ("layout/activity_generated_resume_preview_0".equals(tag)) {
            return new ActivityGeneratedResumePreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_generated_resume_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEADLINEPREFERENCE: {
          if ("layout/activity_headline_preference_0".equals(tag)) {
            return new ActivityHeadlinePreferenceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_headline_preference is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDEALJOBTITLES: {
          if ("layout/activity_ideal_job_titles_0".equals(tag)) {
            return new ActivityIdealJobTitlesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ideal_job_titles is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYJOBSEARCH: {
          if ("layout/activity_job_search_0".equals(tag)) {
            return new ActivityJobSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_job_search is invalid. Received: " + tag);
        }
        // Builds ActivityKnockoutQuestionsBinding2 while the tag literal still ends in
        // activity_knockout_questions_0 with no 2. Renaming the class would touch only this
        // constructor call and its import.
        case  LAYOUT_ACTIVITYKNOCKOUTQUESTIONS: {
          if ("layout/activity_knockout_questions_0".equals(tag)) {
            return new ActivityKnockoutQuestionsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_knockout_questions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKNOCKOUTSELECTANSWER: {
          if ("layout/activity_knockout_select_answer_0".equals(tag)) {
            return new ActivityKnockoutSelectAnswerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_knockout_select_answer is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECOMMENDEDJOBSNOTIFICATION: {
          if ("layout/activity_recommended_jobs_notification_0".equals(tag)) {
            return new ActivityRecommendedJobsNotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recommended_jobs_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHCONVERSATIONS: {
          if ("layout/activity_search_conversations_0".equals(tag)) {
            return new ActivitySearchConversationsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_conversations is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHRESULTS: {
          if ("layout/activity_search_results_0".equals(tag)) {
            return new ActivitySearchResultsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_results is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUMMARY: {
          if ("layout/activity_summary_0".equals(tag)) {
            return new ActivitySummaryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_summary is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBAUTHENTICATION: {
          if ("layout/activity_web_authentication_0".equals(tag)) {
            return new ActivityWebAuthenticationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWELCOME: {
          if ("layout/activity_welcome_0".equals(tag)) {
            return new ActivityWelcomeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWORKAUTHORIZATION: {
          if ("layout/activity_work_authorization_0".equals(tag)) {
            return new ActivityWorkAuthorizationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_work_authorization is invalid. Received: " + tag);
        }
        // button_centered_icon is the only button_ layout. It is handled exactly like the activity
        // cases, since the file prefix has no effect on how a binding is chosen.
        case  LAYOUT_BUTTONCENTEREDICON: {
          if ("layout/button_centered_icon_0".equals(tag)) {
            return new ButtonCenteredIconBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for button_centered_icon is invalid. Received: " + tag);
        }
        // The three delegate_notification_ cases each require their own tag. A header view cannot
        // be bound as a saved or simple one, even though the names are close, because equals
        // compares the whole string.
        case  LAYOUT_DELEGATENOTIFICATIONHEADER: {
          if ("layout/delegate_notification_header_0".equals(tag)) {
            return new DelegateNotificationHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for delegate_notification_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DELEGATENOTIFICATIONSAVED: {
          if ("layout/delegate_notification_saved_0".equals(tag)) {
            return new DelegateNotificationSavedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for delegate_notification_saved is invalid. Received: " + tag);
        }
        case  LAYOUT_DELEGATENOTIFICATIONSIMPLE: {
          if ("layout/delegate_notification_simple_0".equals(tag)) {
            return new DelegateNotificationSimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for delegate_notification_simple is invalid. Received: " + tag);
        }
        // Dialog layouts follow the same rule as activities: the root view's tag must match, and
        // nothing is special-cased for dialogs.
        case  LAYOUT_DIALOGAPPLYDOCUMENT: {
          if ("layout/dialog_apply_document_0".equals(tag)) {
            return new DialogApplyDocumentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apply_document is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPLYMETHOD: {
          if ("layout/dialog_apply_method_0".equals(tag)) {
            return new DialogApplyMethodBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apply_method is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPLYREQUIREDPHONE: {
          if ("layout/dialog_apply_required_phone_0".equals(tag)) {
            return new DialogApplyRequiredPhoneBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apply_required_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPLYTEXT: {
          if ("layout/dialog_apply_text_0".equals(tag)) {
            return new DialogApplyTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apply_text is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPLYUSER: {
          if ("layout/dialog_apply_user_0".equals(tag)) {
            return new DialogApplyUserBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_apply_user is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCORRUPTEDRESUME: {
          if ("layout/dialog_corrupted_resume_0".equals(tag)) {
            return new DialogCorruptedResumeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_corrupted_resume is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGERRORSTATE: {
          if ("layout/dialog_error_state_0".equals(tag)) {
            return new DialogErrorStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_error_state is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGKNOCKOUTQUESTIONSINFO: {
          if ("layout/dialog_knockout_questions_info_0".equals(tag)) {
            return new DialogKnockoutQuestionsInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_knockout_questions_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHOTOUPLOAD: {
          if ("layout/dialog_photo_upload_0".equals(tag)) {
            return new DialogPhotoUploadBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_photo_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRONOUNINFO: {
          if ("layout/dialog_pronoun_info_0".equals(tag)) {
            return new DialogPronounInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_pronoun_info is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPUSHPERMISSION: {
          if ("layout/dialog_push_permission_0".equals(tag)) {
            return new DialogPushPermissionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_push_permission is invalid. Received: " + tag);
        }
        // The fragment cases keep the same pattern: the fragment's root view must carry its layout
        // tag, just as an activity's does.
        case  LAYOUT_FRAGMENTADDITIONALTAB: {
          if ("layout/fragment_additional_tab_0".equals(tag)) {
            return new FragmentAdditionalTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_additional_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASICINFO: {
          if ("layout/fragment_basic_info_0".equals(tag)) {
            return new FragmentBasicInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_basic_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONVERSATIONLIST: {
          if ("layout/fragment_conversation_list_0".equals(tag)) {
            return new FragmentConversationListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_conversation_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDOCUMENTSTAB: {
          if ("layout/fragment_documents_tab_0".equals(tag)) {
            return new FragmentDocumentsTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_documents_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEDUCATIONLIST: {
          if ("layout/fragment_education_list_0".equals(tag)) {
            return new FragmentEducationListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_education_list is invalid. Received: " + tag);
        }
        // Builds FragmentExperienceListBinding2 while the literal keeps the plain
        // fragment_experience_list name, so the class name is the only place the 2 appears.
        case  LAYOUT_FRAGMENTEXPERIENCELIST: {
          if ("layout/fragment_experience_list_0".equals(tag)) {
            return new FragmentExperienceListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_experience_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYSEARCHES: {
          if ("layout/fragment_my_searches_0".equals(tag)) {
            return new FragmentMySearchesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_searches is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTIFICATIONS: {
          if ("layout/fragment_notifications_0".equals(tag)) {
            return new FragmentNotificationsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEHEADER: {
          if ("layout/fragment_profile_header_0".equals(tag)) {
            return new FragmentProfileHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_header is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEVISIBILITY: {
          if ("layout/fragment_profile_visibility_0".equals(tag)) {
            return new FragmentProfileVisibilityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_visibility is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRECOMMENDEDJOBS: {
          if ("layout/fragment_recommended_jobs_0".equals(tag)) {
            return new FragmentRecommendedJobsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_recommended_jobs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRESUMEREVIEW: {
          if ("layout/fragment_resume_review_0".equals(tag)) {
            return new FragmentResumeReviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_resume_review is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSKILLTAB: {
          if ("layout/fragment_skill_tab_0".equals(tag)) {
            return new FragmentSkillTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_skill_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSOPTINS: {
          if ("layout/fragment_sms_opt_ins_0".equals(tag)) {
            return new FragmentSmsOptInsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sms_opt_ins is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABINBOX: {
          if ("layout/fragment_tab_inbox_0".equals(tag)) {
            return new FragmentTabInboxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTABJOBS: {
          if ("layout/fragment_tab_jobs_0".equals(tag)) {
            return new FragmentTabJobsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_jobs is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPLOADRESUMEDECISION: {
          if ("layout/fragment_upload_resume_decision_0".equals(tag)) {
            return new FragmentUploadResumeDecisionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_resume_decision is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUPLOADRESUMEFILE: {
          if ("layout/fragment_upload_resume_file_0".equals(tag)) {
            return new FragmentUploadResumeFileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_upload_resume_file is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVISIBILITYTAB: {
          if ("layout/fragment_visibility_tab_0".equals(tag)) {
            return new FragmentVisibilityTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_visibility_tab is invalid. Received: " + tag);
        }
        // Item layouts are bound the same way as whole screens. Each row view passed in must carry
        // its own layout tag, so a row view from a different item layout fails here instead of
        // yielding the wrong binding class.
        case  LAYOUT_ITEMCONVERSATIONPREVIEW: {
          if ("layout/item_conversation_preview_0".equals(tag)) {
            return new ItemConversationPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_conversation_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEMOGRAPHICSPAGE: {
          if ("layout/item_demographics_page_0".equals(tag)) {
            return new ItemDemographicsPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_demographics_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEDUCATION: {
          if ("layout/item_education_0".equals(tag)) {
            return new ItemEducationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_education is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXPERIENCE: {
          if ("layout/item_experience_0".equals(tag)) {
            return new ItemExperienceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_experience is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBCARD: {
          if ("layout/item_job_card_0".equals(tag)) {
            return new ItemJobCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTINFORMATION: {
          if ("layout/item_knockout_information_0".equals(tag)) {
            return new ItemKnockoutInformationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_information is invalid. Received: " + tag);
        }
        // The eleven item_knockout_questions_ cases differ only in the part after questions_. For
        // instance, condensed_multi_choice and multi_choice_list are different tags and produce
        // different binding classes.
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSCHECKBOX: {
          if ("layout/item_knockout_questions_checkbox_0".equals(tag)) {
            return new ItemKnockoutQuestionsCheckboxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDMULTICHOICE: {
          if ("layout/item_knockout_questions_condensed_multi_choice_0".equals(tag)) {
            return new ItemKnockoutQuestionsCondensedMultiChoiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_condensed_multi_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSCONDENSEDSINGLECHOICE: {
          if ("layout/item_knockout_questions_condensed_single_choice_0".equals(tag)) {
            return new ItemKnockoutQuestionsCondensedSingleChoiceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_condensed_single_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSDATEPICKER: {
          if ("layout/item_knockout_questions_date_picker_0".equals(tag)) {
            return new ItemKnockoutQuestionsDatePickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_date_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSHEADER: {
          if ("layout/item_knockout_questions_header_0".equals(tag)) {
            return new ItemKnockoutQuestionsHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSLANGUAGEDISCREPANCY: {
          if ("layout/item_knockout_questions_language_discrepancy_0".equals(tag)) {
            return new ItemKnockoutQuestionsLanguageDiscrepancyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_language_discrepancy is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSLONGTEXT: {
          if ("layout/item_knockout_questions_long_text_0".equals(tag)) {
            return new ItemKnockoutQuestionsLongTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_long_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSMULTICHOICELIST: {
          if ("layout/item_knockout_questions_multi_choice_list_0".equals(tag)) {
            return new ItemKnockoutQuestionsMultiChoiceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_multi_choice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSSHORTTEXT: {
          if ("layout/item_knockout_questions_short_text_0".equals(tag)) {
            return new ItemKnockoutQuestionsShortTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_short_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSSINGLECHOICELIST: {
          if ("layout/item_knockout_questions_single_choice_list_0".equals(tag)) {
            return new ItemKnockoutQuestionsSingleChoiceListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_single_choice_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMKNOCKOUTQUESTIONSSUBMITAPPLICATION: {
          if ("layout/item_knockout_questions_submit_application_0".equals(tag)) {
            return new ItemKnockoutQuestionsSubmitApplicationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_knockout_questions_submit_application is invalid. Received: " + tag);
        }
        // item_optin has no underscore inside optin, unlike fragment_sms_opt_ins, and its tag
        // literal copies that spelling exactly.
        case  LAYOUT_ITEMOPTIN: {
          if ("layout/item_optin_0".equals(tag)) {
            return new ItemOptinBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_optin is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREFERREDJOBTITLE: {
          if ("layout/item_preferred_job_title_0".equals(tag)) {
            return new ItemPreferredJobTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_preferred_job_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPREVIOUSSEARCH: {
          if ("layout/item_previous_search_0".equals(tag)) {
            return new ItemPreviousSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_previous_search is invalid. Received: " + tag);
        }
        // item_received_message and item_sent_message are separate layouts with separate bindings.
        // Which one gets built depends only on the layout id and tag passed in, never on any
        // message data.
        case  LAYOUT_ITEMRECEIVEDMESSAGE: {
          if ("layout/item_received_message_0".equals(tag)) {
            return new ItemReceivedMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_received_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSENTMESSAGE: {
          if ("layout/item_sent_message_0".equals(tag)) {
            return new ItemSentMessageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sent_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSKILL: {
          if ("layout/item_skill_0".equals(tag)) {
            return new ItemSkillBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_skill is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVISIBILITYTAB: {
          if ("layout/item_visibility_tab_0".equals(tag)) {
            return new ItemVisibilityTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_visibility_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORKAUTHORIZATION: {
          if ("layout/item_work_authorization_0".equals(tag)) {
            return new ItemWorkAuthorizationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_work_authorization is invalid. Received: " + tag);
        }
        // For these files the word layout is part of the file name, so the tags read
        // layout/layout_..., with both the folder and the name saying layout.
        case  LAYOUT_LAYOUTEMPTYSTATE: {
          if ("layout/layout_empty_state_0".equals(tag)) {
            return new LayoutEmptyStateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_empty_state is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINCOMPLETEPROFILEBANNER: {
          if ("layout/layout_incomplete_profile_banner_0".equals(tag)) {
            return new LayoutIncompleteProfileBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_incomplete_profile_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINFOMESSAGEVIEW: {
          if ("layout/layout_info_message_view_0".equals(tag)) {
            return new LayoutInfoMessageViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_info_message_view is invalid. Received: " + tag);
        }
        // progress_layout ends with the word layout instead of starting with it, so its tag is
        // layout/progress_layout_0.
        case  LAYOUT_PROGRESSLAYOUT: {
          if ("layout/progress_layout_0".equals(tag)) {
            return new ProgressLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for progress_layout is invalid. Received: " + tag);
        }
        // The four view_ cases close the switch, in the same alphabetical order as their
        // constants.
        case  LAYOUT_VIEWNOTIFICATIONRECOMMENDEDJOBITEM: {
          if ("layout/view_notification_recommended_job_item_0".equals(tag)) {
            return new ViewNotificationRecommendedJobItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_notification_recommended_job_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPROFILEVISIBILITYBANNER: {
          if ("layout/view_profile_visibility_banner_0".equals(tag)) {
            return new ViewProfileVisibilityBannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_profile_visibility_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWSIMILARJOBS: {
          if ("layout/view_similar_jobs_0".equals(tag)) {
            return new ViewSimilarJobsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_similar_jobs is invalid. Received: " + tag);
        }
        // Last case, index 93. Every known index returns or throws inside the switch, so the
        // return null below is reached only for layouts this mapper does not know.
        case  LAYOUT_VIEWWARNING: {
          if ("layout/view_warning_0".equals(tag)) {
            return new ViewWarningBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_warning is invalid. Received: " + tag);
        }
      }
    }
    // Null here means "not handled": layoutId had no entry, so the view was neither inspected nor
    // bound.
    return null;
  }

  /**
   * Overload for a layout whose content is several root views. For every input it either returns
   * null or throws. A known layout whose first view has no tag throws, and every other path ends
   * at return null, so this overload never constructs a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array is answered with null before any lookup, so the views[0] read below
    // always has an element to read.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view overload: an unknown id gives 0 and skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined; the remaining elements of the array are never read.
      final Object tag = views[0].getTag();
      // As in the single-view path, a known layout whose first view lacks a tag fails with a
      // RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known ones whose first view does carry a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it turns a tag string into a layout resource id. A
   * null or unknown tag gives 0, the same "not handled" value the lookups use. The match is exact:
   * "layout/item_skill_0" finds R.layout.item_skill, while "layout/item_skill" or
   * "Layout/item_skill_0" finds nothing.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null short-circuits to 0. HashMap would also answer null for it, since no null key is ever
    // put, so this guard only skips the hash lookup.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys runs that holder class's static block. The
    // 93-entry map is therefore built on the first getLayoutId call, not when this mapper is
    // created.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check is needed because returning tmpVal directly would auto-unbox a null Integer
    // and throw NullPointerException. An unknown tag such as layout/unknown_0 therefore yields 0
    // instead.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name. Ids 0 to 29 are covered: 27 gives viewModel and 0
   * gives _all. Any other id, including negatives or 30, gives null rather than an empty string.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for absent keys, and that null is passed through unchanged. The
    // first call here also triggers the one-time static block of InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns further mappers for the caller to use besides this one. The three entries are the
   * androidx base adapters mapper and the mappers of the design and utils packages.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 3 matches the three adds below, so the list never needs to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    // Fully qualified because its simple name, DataBinderMapperImpl, is the same as this class's
    // own name.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Same name clash as above, which is why this and the next class are written with their full
    // package names.
    result.add(new com.alsatro.design.DataBinderMapperImpl());
    result.add(new com.alsatro.utils.DataBinderMapperImpl());
    // A fresh list holding fresh mapper instances is built on every call, since no field keeps the
    // result. Callers that store it hold their own copy.
    return result;
  }

  /**
   * Holder class for the id-to-name table, used only for its static field. Its static block runs
   * once, the first time sKeys is read, which is the first convertBrIdToString call rather than
   * the loading of the outer class.
   */
  private abstract static class InnerBrLookup {
    /**
     * Sized for exactly 30 names, ids 0 through 29, so the puts below fill it without any growth.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(30);

    static {
      // Id 0 holds _all, the name the data binding library uses for a change to all properties.
      // Named variables start at id 1.
      sKeys.put(0, "_all");
      // From id 1 on, the names are listed alphabetically, applyConfirmationViewModel first and
      // visibility last.
      sKeys.put(1, "applyConfirmationViewModel");
      sKeys.put(2, "avatarData");
      sKeys.put(3, "backgroundDrawableResource");
      sKeys.put(4, "backgroundTint");
      sKeys.put(5, "buttonText");
      sKeys.put(6, "checked");
      sKeys.put(7, "configuration");
      sKeys.put(8, "data");
      sKeys.put(9, "educationItem");
      sKeys.put(10, "experienceItem");
      sKeys.put(11, "iconResource");
      sKeys.put(12, "item");
      sKeys.put(13, "jobRecommendation");
      sKeys.put(14, "label");
      // onButtonClicked, onClickListener and onCloseActionListener are distinct ids 15, 16 and 17.
      // A lookup returns exactly one name per id, so similar names never overlap.
      sKeys.put(15, "onButtonClicked");
      sKeys.put(16, "onClickListener");
      sKeys.put(17, "onCloseActionListener");
      sKeys.put(18, "page");
      sKeys.put(19, "similarJobsViewModel");
      sKeys.put(20, "skill");
      // state at 21 and viewState at 28 are different entries; only an exact id picks one of them.
      sKeys.put(21, "state");
      sKeys.put(22, "subtitleText");
      sKeys.put(23, "text");
      sKeys.put(24, "textColorResource");
      sKeys.put(25, "titleText");
      sKeys.put(26, "viewItem");
      sKeys.put(27, "viewModel");
      sKeys.put(28, "viewState");
      // Highest id, 29. With 30 entries, the capacity given above is used in full.
      sKeys.put(29, "visibility");
    }
  }

  /**
   * Holder for the tag-to-resource map that only getLayoutId reads. Like InnerBrLookup, it is
   * abstract and is initialized on the first read of sKeys, so it is never built if getLayoutId is
   * never called.
   */
  private abstract static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 93 up to a table of 128 buckets, with a resize threshold of 96
     * at the default 0.75 load factor, so all 93 entries fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(93);

    static {
      // Each key is the exact tag that the matching switch case in getDataBinder accepts, and each
      // value is the same R.layout id that INTERNAL_LAYOUT_ID_LOOKUP starts from. So
      // layout/activity_apply_confirmation_0 gives the resource id, that id gives index 1, and
      // case 1 accepts that same tag.
      sKeys.put("layout/activity_apply_confirmation_0", R.layout.activity_apply_confirmation);
      sKeys.put("layout/activity_apply_options_0", R.layout.activity_apply_options);
      sKeys.put("layout/activity_apply_settings_0", R.layout.activity_apply_settings);
      sKeys.put("layout/activity_avatar_editing_0", R.layout.activity_avatar_editing);
      sKeys.put("layout/activity_communication_preferences_0", R.layout.activity_communication_preferences);
      sKeys.put("layout/activity_conversation_0", R.layout.activity_conversation);
      sKeys.put("layout/activity_diversity_0", R.layout.activity_diversity);
      sKeys.put("layout/activity_editprofile_0", R.layout.activity_editprofile);
      sKeys.put("layout/activity_education_details_0", R.layout.activity_education_details);
      sKeys.put("layout/activity_experience_details_0", R.layout.activity_experience_details);
      sKeys.put("layout/activity_generated_resume_0", R.layout.activity_generated_resume);
      sKeys.put("layout/activity_generated_resume_preview_0", R.layout.activity_generated_resume_preview);
      sKeys.put("layout/activity_headline_preference_0", R.layout.activity_headline_preference);
      sKeys.put("layout/activity_ideal_job_titles_0", R.layout.activity_ideal_job_titles);
      sKeys.put("layout/activity_job_search_0", R.layout.activity_job_search);
      // This key, like the one for fragment_experience_list, has no 2. Only the binding classes
      // carry that suffix, so this map never sees it.
      sKeys.put("layout/activity_knockout_questions_0", R.layout.activity_knockout_questions);
      sKeys.put("layout/activity_knockout_select_answer_0", R.layout.activity_knockout_select_answer);
      sKeys.put("layout/activity_recommended_jobs_notification_0", R.layout.activity_recommended_jobs_notification);
      sKeys.put("layout/activity_search_conversations_0", R.layout.activity_search_conversations);
      sKeys.put("layout/activity_search_results_0", R.layout.activity_search_results);
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/activity_summary_0", R.layout.activity_summary);
      sKeys.put("layout/activity_web_authentication_0", R.layout.activity_web_authentication);
      sKeys.put("layout/activity_welcome_0", R.layout.activity_welcome);
      sKeys.put("layout/activity_work_authorization_0", R.layout.activity_work_authorization);
      sKeys.put("layout/button_centered_icon_0", R.layout.button_centered_icon);
      sKeys.put("layout/delegate_notification_header_0", R.layout.delegate_notification_header);
      sKeys.put("layout/delegate_notification_saved_0", R.layout.delegate_notification_saved);
      sKeys.put("layout/delegate_notification_simple_0", R.layout.delegate_notification_simple);
      sKeys.put("layout/dialog_apply_document_0", R.layout.dialog_apply_document);
      sKeys.put("layout/dialog_apply_method_0", R.layout.dialog_apply_method);
      sKeys.put("layout/dialog_apply_required_phone_0", R.layout.dialog_apply_required_phone);
      sKeys.put("layout/dialog_apply_text_0", R.layout.dialog_apply_text);
      sKeys.put("layout/dialog_apply_user_0", R.layout.dialog_apply_user);
      sKeys.put("layout/dialog_corrupted_resume_0", R.layout.dialog_corrupted_resume);
      sKeys.put("layout/dialog_error_state_0", R.layout.dialog_error_state);
      sKeys.put("layout/dialog_knockout_questions_info_0", R.layout.dialog_knockout_questions_info);
      sKeys.put("layout/dialog_photo_upload_0", R.layout.dialog_photo_upload);
      sKeys.put("layout/dialog_pronoun_info_0", R.layout.dialog_pronoun_info);
      sKeys.put("layout/dialog_push_permission_0", R.layout.dialog_push_permission);
      sKeys.put("layout/fragment_additional_tab_0", R.layout.fragment_additional_tab);
      sKeys.put("layout/fragment_basic_info_0", R.layout.fragment_basic_info);
      sKeys.put("layout/fragment_conversation_list_0", R.layout.fragment_conversation_list);
      sKeys.put("layout/fragment_documents_tab_0", R.layout.fragment_documents_tab);
      sKeys.put("layout/fragment_education_list_0", R.layout.fragment_education_list);
      sKeys.put("layout/fragment_experience_list_0", R.layout.fragment_experience_list);
      sKeys.put("layout/fragment_my_searches_0", R.layout.fragment_my_searches);
      sKeys.put("layout/fragment_notifications_0", R.layout.fragment_notifications);
      sKeys.put("layout/fragment_profile_0", R.layout.fragment_profile);
      sKeys.put("layout/fragment_profile_header_0", R.layout.fragment_profile_header);
      sKeys.put("layout/fragment_profile_visibility_0", R.layout.fragment_profile_visibility);
      sKeys.put("layout/fragment_recommended_jobs_0", R.layout.fragment_recommended_jobs);
      sKeys.put("layout/fragment_resume_review_0", R.layout.fragment_resume_review);
      sKeys.put("layout/fragment_skill_tab_0", R.layout.fragment_skill_tab);
      sKeys.put("layout/fragment_sms_opt_ins_0", R.layout.fragment_sms_opt_ins);
      sKeys.put("layout/fragment_tab_inbox_0", R.layout.fragment_tab_inbox);
      sKeys.put("layout/fragment_tab_jobs_0", R.layout.fragment_tab_jobs);
      sKeys.put("layout/fragment_upload_resume_decision_0", R.layout.fragment_upload_resume_decision);
      sKeys.put("layout/fragment_upload_resume_file_0", R.layout.fragment_upload_resume_file);
      sKeys.put("layout/fragment_visibility_tab_0", R.layout.fragment_visibility_tab);
      sKeys.put("layout/item_conversation_preview_0", R.layout.item_conversation_preview);
      sKeys.put("layout/item_demographics_page_0", R.layout.item_demographics_page);
      sKeys.put("layout/item_education_0", R.layout.item_education);
      sKeys.put("layout/item_experience_0", R.layout.item_experience);
      sKeys.put("layout/item_job_card_0", R.layout.item_job_card);
      sKeys.put("layout/item_knockout_information_0", R.layout.item_knockout_information);
      sKeys.put("layout/item_knockout_questions_checkbox_0", R.layout.item_knockout_questions_checkbox);
      sKeys.put("layout/item_knockout_questions_condensed_multi_choice_0", R.layout.item_knockout_questions_condensed_multi_choice);
      sKeys.put("layout/item_knockout_questions_condensed_single_choice_0", R.layout.item_knockout_questions_condensed_single_choice);
      sKeys.put("layout/item_knockout_questions_date_picker_0", R.layout.item_knockout_questions_date_picker);
      sKeys.put("layout/item_knockout_questions_header_0", R.layout.item_knockout_questions_header);
      sKeys.put("layout/item_knockout_questions_language_discrepancy_0", R.layout.item_knockout_questions_language_discrepancy);
      sKeys.put("layout/item_knockout_questions_long_text_0", R.layout.item_knockout_questions_long_text);
      sKeys.put("layout/item_knockout_questions_multi_choice_list_0", R.layout.item_knockout_questions_multi_choice_list);
      sKeys.put("layout/item_knockout_questions_short_text_0", R.layout.item_knockout_questions_short_text);
      sKeys.put("layout/item_knockout_questions_single_choice_list_0", R.layout.item_knockout_questions_single_choice_list);
      sKeys.put("layout/item_knockout_questions_submit_application_0", R.layout.item_knockout_questions_submit_application);
      sKeys.put("layout/item_optin_0", R.layout.item_optin);
      sKeys.put("layout/item_preferred_job_title_0", R.layout.item_preferred_job_title);
      sKeys.put("layout/item_previous_search_0", R.layout.item_previous_search);
      sKeys.put("layout/item_received_message_0", R.layout.item_received_message);
      sKeys.put("layout/item_sent_message_0", R.layout.item_sent_message);
      // A lookup of layout/item_skill_0 lands here and returns R.layout.item_skill. getDataBinder
      // maps that id to 83 and accepts the same tag, and the pair stays consistent as long as this
      // key and the switch literal are edited together.
      sKeys.put("layout/item_skill_0", R.layout.item_skill);
      sKeys.put("layout/item_visibility_tab_0", R.layout.item_visibility_tab);
      sKeys.put("layout/item_work_authorization_0", R.layout.item_work_authorization);
      sKeys.put("layout/layout_empty_state_0", R.layout.layout_empty_state);
      sKeys.put("layout/layout_incomplete_profile_banner_0", R.layout.layout_incomplete_profile_banner);
      sKeys.put("layout/layout_info_message_view_0", R.layout.layout_info_message_view);
      sKeys.put("layout/progress_layout_0", R.layout.progress_layout);
      sKeys.put("layout/view_notification_recommended_job_item_0", R.layout.view_notification_recommended_job_item);
      sKeys.put("layout/view_profile_visibility_banner_0", R.layout.view_profile_visibility_banner);
      sKeys.put("layout/view_similar_jobs_0", R.layout.view_similar_jobs);
      // Final entry: the map now holds 93 keys, one per switch case, and is only read from here
      // on. A duplicate key would replace the earlier value, since that is what HashMap.put does.
      sKeys.put("layout/view_warning_0", R.layout.view_warning);
    }
  }
}
