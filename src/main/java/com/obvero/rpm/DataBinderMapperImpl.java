/*
 * Maps Android layout resources to the binding classes that wrap inflated views, and translates
 * between layout tags, layout resource ids and bindable property ids. A layout resource id is
 * first turned into a small internal number through INTERNAL_LAYOUT_ID_LOOKUP. A switch on that
 * number then checks the root view's tag against the one exact string expected for that layout and
 * constructs the matching binding with the given component and view. getLayoutId goes the other
 * way, from tag string back to resource id, through InnerLayoutIdLookup, while convertBrIdToString
 * reads property names from InnerBrLookup. Every table is static, filled once by a static
 * initializer and only read afterwards, and collectDependencies supplies the base adapters
 * library's mapper to be used alongside this one.
 */
package com.obvero.rpm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvero.rpm.databinding.ActivityDmpBindingImpl;
import com.obvero.rpm.databinding.ActivityLoginBindingImpl;
import com.obvero.rpm.databinding.CalibrationFragmentBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2FragmentBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2ItemBindingImpl;
import com.obvero.rpm.databinding.CalibrationSpo2MeasureFragmentBindingImpl;
import com.obvero.rpm.databinding.CustomIndicatorCalibrationLayoutBindingImpl;
import com.obvero.rpm.databinding.DialogInputApkUrlBindingImpl;
import com.obvero.rpm.databinding.DialogUnknownSourcesBindingImpl;
import com.obvero.rpm.databinding.FragmentAddByodDeviceBindingImpl;
import com.obvero.rpm.databinding.FragmentByodDeviceListBindingImpl;
import com.obvero.rpm.databinding.FragmentCalibrationHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentDeviceManualInputBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpSetupBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpWebviewBindingImpl;
import com.obvero.rpm.databinding.FragmentDmpWorkingBindingImpl;
import com.obvero.rpm.databinding.FragmentEnterOptBindingImpl;
import com.obvero.rpm.databinding.FragmentKycAccountActivationBindingImpl;
import com.obvero.rpm.databinding.FragmentKycInputFullnameBindingImpl;
import com.obvero.rpm.databinding.FragmentKycInputUsernameBindingImpl;
import com.obvero.rpm.databinding.FragmentKycLoginAdvancedBindingImpl;
import com.obvero.rpm.databinding.FragmentKycLoginViaOtpBindingImpl;
import com.obvero.rpm.databinding.FragmentKycResetPasswordBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureEcgBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureGlucoseBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureScaleBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureTemperatureBindingImpl;
import com.obvero.rpm.databinding.FragmentMeasureWatchBindingImpl;
import com.obvero.rpm.databinding.FragmentPhoneLineSetupBindingImpl;
import com.obvero.rpm.databinding.FragmentProfileBindingImpl;
import com.obvero.rpm.databinding.FragmentReminderBindingImpl;
import com.obvero.rpm.databinding.FragmentReminderCreateBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncBpBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncContourOneBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncE80BindingImpl;
import com.obvero.rpm.databinding.FragmentSyncHolterBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncTemporatureBindingImpl;
import com.obvero.rpm.databinding.FragmentSyncVbeatBindingImpl;
import com.obvero.rpm.databinding.ItemBloodPressureManualInputBindingImpl;
import com.obvero.rpm.databinding.ItemByodDeviceBindingImpl;
import com.obvero.rpm.databinding.ItemChoiceDmpBindingImpl;
import com.obvero.rpm.databinding.ItemChoiceSimpleBindingImpl;
import com.obvero.rpm.databinding.ItemContour1GlucoseBindingImpl;
import com.obvero.rpm.databinding.ItemEcgOverviewBindingImpl;
import com.obvero.rpm.databinding.ItemHistoryE80BindingImpl;
import com.obvero.rpm.databinding.ItemPeakFlowManualInputBindingImpl;
import com.obvero.rpm.databinding.ItemReminderBindingImpl;
import com.obvero.rpm.databinding.ItemReminderEmptyBindingImpl;
import com.obvero.rpm.databinding.ItemStepBindingImpl;
import com.obvero.rpm.databinding.ItemTemperatureBindingImpl;
import com.obvero.rpm.databinding.ItemTitleDateBindingImpl;
import com.obvero.rpm.databinding.ItemVitomUserBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureBpmBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasurePedometerBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureSpirometerBindingImpl;
import com.obvero.rpm.databinding.LayoutMeasureSpo2BindingImpl;
import com.obvero.rpm.databinding.LoginOtpFragmentBindingImpl;
import com.obvero.rpm.databinding.MeasureResultItemBindingImpl;
import com.obvero.rpm.databinding.MeasuringButtonLayoutBindingImpl;
import com.obvero.rpm.databinding.MeasuringStatusLayoutBindingImpl;
import com.obvero.rpm.databinding.SyncHistoryBpAdapterLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup answers with null or 0, not an exception, when a layout, tag or id is not listed
 * here. Its own checks throw only when a known layout arrives with a missing or mismatched tag.
 * Adding a layout means touching four places in step: a new LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder and a tag entry in
 * InnerLayoutIdLookup. The compiler checks none of these against the others.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers start at 1, not 0, because SparseIntArray.get returns 0 for a key it
   * does not hold. getDataBinder reads 0 as "not a layout of this mapper", so no layout may ever
   * be given 0. The values must also stay distinct, since two equal constants would become
   * duplicate case labels and fail to compile.
   */
  private static final int LAYOUT_ACTIVITYDMP = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  /**
   * The numbers follow the alphabetical order of the layout names and run without gaps from 1 to
   * 62. The code only compares them for equality, so the order has no effect at run time and a new
   * layout can simply take the next unused number.
   */
  private static final int LAYOUT_CALIBRATIONFRAGMENT = 3;

  private static final int LAYOUT_CALIBRATIONSPO2FRAGMENT = 4;

  private static final int LAYOUT_CALIBRATIONSPO2ITEM = 5;

  private static final int LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT = 6;

  private static final int LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT = 7;

  private static final int LAYOUT_DIALOGINPUTAPKURL = 8;

  private static final int LAYOUT_DIALOGUNKNOWNSOURCES = 9;

  private static final int LAYOUT_FRAGMENTADDBYODDEVICE = 10;

  private static final int LAYOUT_FRAGMENTBYODDEVICELIST = 11;

  private static final int LAYOUT_FRAGMENTCALIBRATIONHOLTER = 12;

  private static final int LAYOUT_FRAGMENTDEVICEMANUALINPUT = 13;

  private static final int LAYOUT_FRAGMENTDMPSETUP = 14;

  private static final int LAYOUT_FRAGMENTDMPWEBVIEW = 15;

  private static final int LAYOUT_FRAGMENTDMPWORKING = 16;

  private static final int LAYOUT_FRAGMENTENTEROPT = 17;

  private static final int LAYOUT_FRAGMENTKYCACCOUNTACTIVATION = 18;

  private static final int LAYOUT_FRAGMENTKYCINPUTFULLNAME = 19;

  private static final int LAYOUT_FRAGMENTKYCINPUTUSERNAME = 20;

  private static final int LAYOUT_FRAGMENTKYCLOGINADVANCED = 21;

  private static final int LAYOUT_FRAGMENTKYCLOGINVIAOTP = 22;

  private static final int LAYOUT_FRAGMENTKYCRESETPASSWORD = 23;

  private static final int LAYOUT_FRAGMENTMEASUREECG = 24;

  private static final int LAYOUT_FRAGMENTMEASUREGLUCOSE = 25;

  private static final int LAYOUT_FRAGMENTMEASUREHOLTER = 26;

  private static final int LAYOUT_FRAGMENTMEASURESCALE = 27;

  private static final int LAYOUT_FRAGMENTMEASURETEMPERATURE = 28;

  private static final int LAYOUT_FRAGMENTMEASUREWATCH = 29;

  private static final int LAYOUT_FRAGMENTPHONELINESETUP = 30;

  private static final int LAYOUT_FRAGMENTPROFILE = 31;

  private static final int LAYOUT_FRAGMENTREMINDER = 32;

  private static final int LAYOUT_FRAGMENTREMINDERCREATE = 33;

  private static final int LAYOUT_FRAGMENTSYNCBP = 34;

  private static final int LAYOUT_FRAGMENTSYNCCONTOURONE = 35;

  private static final int LAYOUT_FRAGMENTSYNCE80 = 36;

  private static final int LAYOUT_FRAGMENTSYNCHOLTER = 37;

  private static final int LAYOUT_FRAGMENTSYNCTEMPORATURE = 38;

  private static final int LAYOUT_FRAGMENTSYNCVBEAT = 39;

  private static final int LAYOUT_ITEMBLOODPRESSUREMANUALINPUT = 40;

  private static final int LAYOUT_ITEMBYODDEVICE = 41;

  private static final int LAYOUT_ITEMCHOICEDMP = 42;

  private static final int LAYOUT_ITEMCHOICESIMPLE = 43;

  private static final int LAYOUT_ITEMCONTOUR1GLUCOSE = 44;

  private static final int LAYOUT_ITEMECGOVERVIEW = 45;

  private static final int LAYOUT_ITEMHISTORYE80 = 46;

  private static final int LAYOUT_ITEMPEAKFLOWMANUALINPUT = 47;

  private static final int LAYOUT_ITEMREMINDER = 48;

  private static final int LAYOUT_ITEMREMINDEREMPTY = 49;

  private static final int LAYOUT_ITEMSTEP = 50;

  private static final int LAYOUT_ITEMTEMPERATURE = 51;

  private static final int LAYOUT_ITEMTITLEDATE = 52;

  private static final int LAYOUT_ITEMVITOMUSER = 53;

  private static final int LAYOUT_LAYOUTMEASUREBPM = 54;

  private static final int LAYOUT_LAYOUTMEASUREPEDOMETER = 55;

  private static final int LAYOUT_LAYOUTMEASURESPIROMETER = 56;

  private static final int LAYOUT_LAYOUTMEASURESPO2 = 57;

  /**
   * Names without a fragment_ prefix, such as login_otp_fragment, sort by their own first letters,
   * which is why this one sits among the L names rather than with the fragment_ group.
   */
  private static final int LAYOUT_LOGINOTPFRAGMENT = 58;

  private static final int LAYOUT_MEASURERESULTITEM = 59;

  private static final int LAYOUT_MEASURINGBUTTONLAYOUT = 60;

  private static final int LAYOUT_MEASURINGSTATUSLAYOUT = 61;

  /**
   * The largest number, 62, equals the count of constants and the capacity given to
   * INTERNAL_LAYOUT_ID_LOOKUP just below.
   */
  private static final int LAYOUT_SYNCHISTORYBPADAPTERLAYOUT = 62;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants above. SparseIntArray keeps
   * its keys in a sorted int array and finds them by binary search, so a lookup among 62 entries
   * takes about six comparisons and boxes nothing. The capacity of 62 is only a starting size, and
   * the array would grow if more entries were put.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // Filled once when the class is initialized, before any getDataBinder call can run. Each put
    // pairs one resource id with one internal number. A second put with the same resource id would
    // overwrite the first, so each layout appears here exactly once.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_dmp, LAYOUT_ACTIVITYDMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_fragment, LAYOUT_CALIBRATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_fragment, LAYOUT_CALIBRATIONSPO2FRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_item, LAYOUT_CALIBRATIONSPO2ITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calibration_spo2_measure_fragment, LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_indicator_calibration_layout, LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_apk_url, LAYOUT_DIALOGINPUTAPKURL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unknown_sources, LAYOUT_DIALOGUNKNOWNSOURCES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_byod_device, LAYOUT_FRAGMENTADDBYODDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_byod_device_list, LAYOUT_FRAGMENTBYODDEVICELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_calibration_holter, LAYOUT_FRAGMENTCALIBRATIONHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device_manual_input, LAYOUT_FRAGMENTDEVICEMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_setup, LAYOUT_FRAGMENTDMPSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_webview, LAYOUT_FRAGMENTDMPWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dmp_working, LAYOUT_FRAGMENTDMPWORKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_enter_opt, LAYOUT_FRAGMENTENTEROPT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_account_activation, LAYOUT_FRAGMENTKYCACCOUNTACTIVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_input_fullname, LAYOUT_FRAGMENTKYCINPUTFULLNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_input_username, LAYOUT_FRAGMENTKYCINPUTUSERNAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_login_advanced, LAYOUT_FRAGMENTKYCLOGINADVANCED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_login_via_otp, LAYOUT_FRAGMENTKYCLOGINVIAOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_kyc_reset_password, LAYOUT_FRAGMENTKYCRESETPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_ecg, LAYOUT_FRAGMENTMEASUREECG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_glucose, LAYOUT_FRAGMENTMEASUREGLUCOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_holter, LAYOUT_FRAGMENTMEASUREHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_scale, LAYOUT_FRAGMENTMEASURESCALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_temperature, LAYOUT_FRAGMENTMEASURETEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_measure_watch, LAYOUT_FRAGMENTMEASUREWATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_line_setup, LAYOUT_FRAGMENTPHONELINESETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reminder, LAYOUT_FRAGMENTREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reminder_create, LAYOUT_FRAGMENTREMINDERCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_bp, LAYOUT_FRAGMENTSYNCBP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_contour_one, LAYOUT_FRAGMENTSYNCCONTOURONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_e80, LAYOUT_FRAGMENTSYNCE80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_holter, LAYOUT_FRAGMENTSYNCHOLTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_temporature, LAYOUT_FRAGMENTSYNCTEMPORATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sync_vbeat, LAYOUT_FRAGMENTSYNCVBEAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blood_pressure_manual_input, LAYOUT_ITEMBLOODPRESSUREMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_byod_device, LAYOUT_ITEMBYODDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice_dmp, LAYOUT_ITEMCHOICEDMP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_choice_simple, LAYOUT_ITEMCHOICESIMPLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contour1_glucose, LAYOUT_ITEMCONTOUR1GLUCOSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_ecg_overview, LAYOUT_ITEMECGOVERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_history_e80, LAYOUT_ITEMHISTORYE80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_peak_flow_manual_input, LAYOUT_ITEMPEAKFLOWMANUALINPUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reminder, LAYOUT_ITEMREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reminder_empty, LAYOUT_ITEMREMINDEREMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_step, LAYOUT_ITEMSTEP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_temperature, LAYOUT_ITEMTEMPERATURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_title_date, LAYOUT_ITEMTITLEDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vitom_user, LAYOUT_ITEMVITOMUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_bpm, LAYOUT_LAYOUTMEASUREBPM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_pedometer, LAYOUT_LAYOUTMEASUREPEDOMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_spirometer, LAYOUT_LAYOUTMEASURESPIROMETER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_measure_spo2, LAYOUT_LAYOUTMEASURESPO2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_otp_fragment, LAYOUT_LOGINOTPFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measure_result_item, LAYOUT_MEASURERESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measuring_button_layout, LAYOUT_MEASURINGBUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.measuring_status_layout, LAYOUT_MEASURINGSTATUSLAYOUT);
    // After this last put the table holds 62 entries, one per switch case in getDataBinder. A
    // layout added to the constants but left out here would never reach its case and would quietly
    // produce null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sync_history_bp_adapter_layout, LAYOUT_SYNCHISTORYBPADAPTERLAYOUT);
  }

  /**
   * Builds the binding for a single inflated root view: the layout id picks the case, and the
   * view's tag confirms the view came from that layout. Example: R.layout.activity_dmp looks up to
   * 1, so the LAYOUT_ACTIVITYDMP case runs. A root tagged "layout/activity_dmp_0" yields a new
   * ActivityDmpBindingImpl, any other non-null tag throws IllegalArgumentException, and a null tag
   * throws RuntimeException before the switch is reached.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not put in the static block comes back as 0. That skips the whole body and reaches the
    // final return null, which tells the caller this mapper has no binding for the layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from unrelated
      // layouts are never required to carry one.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag cannot be matched to any binding. This fails
        // outright instead of returning null, because null would mean "not my layout".
        throw new RuntimeException("view must have a tag");
      }
      // Every case has the same shape: compare the tag with one string literal, construct the
      // binding on a match, otherwise throw. equals is called on the literal, so a tag that is not
      // a String never matches and ends in the exception, whose message shows the tag's string
      // form. There is no default branch, because every positive value the lookup can return has a
      // case; control leaves the switch only through a return or a throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYDMP: {
          if ("layout/activity_dmp_0".equals(tag)) {
            return new ActivityDmpBindingImpl(component, view);
          }
          // Reached when the root view is tagged with a different string, for example a view from
          // another layout passed with this layout's id. The message names the expected layout and
          // repeats the received tag.
          throw new IllegalArgumentException("The tag for activity_dmp is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONFRAGMENT: {
          if ("layout/calibration_fragment_0".equals(tag)) {
            return new CalibrationFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONSPO2FRAGMENT: {
          if ("layout/calibration_spo2_fragment_0".equals(tag)) {
            return new CalibrationSpo2FragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONSPO2ITEM: {
          if ("layout/calibration_spo2_item_0".equals(tag)) {
            return new CalibrationSpo2ItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CALIBRATIONSPO2MEASUREFRAGMENT: {
          if ("layout/calibration_spo2_measure_fragment_0".equals(tag)) {
            return new CalibrationSpo2MeasureFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calibration_spo2_measure_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_CUSTOMINDICATORCALIBRATIONLAYOUT: {
          if ("layout/custom_indicator_calibration_layout_0".equals(tag)) {
            return new CustomIndicatorCalibrationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_indicator_calibration_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGINPUTAPKURL: {
          if ("layout/dialog_input_apk_url_0".equals(tag)) {
            return new DialogInputApkUrlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_input_apk_url is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUNKNOWNSOURCES: {
          if ("layout/dialog_unknown_sources_0".equals(tag)) {
            return new DialogUnknownSourcesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unknown_sources is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDBYODDEVICE: {
          if ("layout/fragment_add_byod_device_0".equals(tag)) {
            return new FragmentAddByodDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_byod_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBYODDEVICELIST: {
          if ("layout/fragment_byod_device_list_0".equals(tag)) {
            return new FragmentByodDeviceListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_byod_device_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALIBRATIONHOLTER: {
          if ("layout/fragment_calibration_holter_0".equals(tag)) {
            return new FragmentCalibrationHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calibration_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICEMANUALINPUT: {
          if ("layout/fragment_device_manual_input_0".equals(tag)) {
            return new FragmentDeviceManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_device_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPSETUP: {
          if ("layout/fragment_dmp_setup_0".equals(tag)) {
            return new FragmentDmpSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPWEBVIEW: {
          if ("layout/fragment_dmp_webview_0".equals(tag)) {
            return new FragmentDmpWebviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDMPWORKING: {
          if ("layout/fragment_dmp_working_0".equals(tag)) {
            return new FragmentDmpWorkingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dmp_working is invalid. Received: " + tag);
        }
        // The tag literal, the R.layout field name and the binding class name all share the layout
        // name fragment_enter_opt. Renaming the layout requires all three, plus the
        // InnerLayoutIdLookup key, to change together, or this case will throw for a correctly
        // inflated view.
        case  LAYOUT_FRAGMENTENTEROPT: {
          if ("layout/fragment_enter_opt_0".equals(tag)) {
            return new FragmentEnterOptBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_enter_opt is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCACCOUNTACTIVATION: {
          if ("layout/fragment_kyc_account_activation_0".equals(tag)) {
            return new FragmentKycAccountActivationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_account_activation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCINPUTFULLNAME: {
          if ("layout/fragment_kyc_input_fullname_0".equals(tag)) {
            return new FragmentKycInputFullnameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_input_fullname is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCINPUTUSERNAME: {
          if ("layout/fragment_kyc_input_username_0".equals(tag)) {
            return new FragmentKycInputUsernameBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_input_username is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCLOGINADVANCED: {
          if ("layout/fragment_kyc_login_advanced_0".equals(tag)) {
            return new FragmentKycLoginAdvancedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_login_advanced is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCLOGINVIAOTP: {
          if ("layout/fragment_kyc_login_via_otp_0".equals(tag)) {
            return new FragmentKycLoginViaOtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_login_via_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTKYCRESETPASSWORD: {
          if ("layout/fragment_kyc_reset_password_0".equals(tag)) {
            return new FragmentKycResetPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_kyc_reset_password is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREECG: {
          if ("layout/fragment_measure_ecg_0".equals(tag)) {
            return new FragmentMeasureEcgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_ecg is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREGLUCOSE: {
          if ("layout/fragment_measure_glucose_0".equals(tag)) {
            return new FragmentMeasureGlucoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_glucose is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREHOLTER: {
          if ("layout/fragment_measure_holter_0".equals(tag)) {
            return new FragmentMeasureHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_holter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURESCALE: {
          if ("layout/fragment_measure_scale_0".equals(tag)) {
            return new FragmentMeasureScaleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_scale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASURETEMPERATURE: {
          if ("layout/fragment_measure_temperature_0".equals(tag)) {
            return new FragmentMeasureTemperatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_temperature is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEASUREWATCH: {
          if ("layout/fragment_measure_watch_0".equals(tag)) {
            return new FragmentMeasureWatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_measure_watch is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONELINESETUP: {
          if ("layout/fragment_phone_line_setup_0".equals(tag)) {
            return new FragmentPhoneLineSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_line_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILE: {
          if ("layout/fragment_profile_0".equals(tag)) {
            return new FragmentProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDER: {
          if ("layout/fragment_reminder_0".equals(tag)) {
            return new FragmentReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREMINDERCREATE: {
          if ("layout/fragment_reminder_create_0".equals(tag)) {
            return new FragmentReminderCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_reminder_create is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCBP: {
          if ("layout/fragment_sync_bp_0".equals(tag)) {
            return new FragmentSyncBpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_bp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCCONTOURONE: {
          if ("layout/fragment_sync_contour_one_0".equals(tag)) {
            return new FragmentSyncContourOneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_contour_one is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCE80: {
          if ("layout/fragment_sync_e80_0".equals(tag)) {
            return new FragmentSyncE80BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_e80 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCHOLTER: {
          if ("layout/fragment_sync_holter_0".equals(tag)) {
            return new FragmentSyncHolterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_holter is invalid. Received: " + tag);
        }
        // The spelling fragment_sync_temporature must be identical in this literal, in the
        // R.layout field and in InnerLayoutIdLookup. The comparison is an exact string match, so
        // changing the name in one place alone makes this case throw.
        case  LAYOUT_FRAGMENTSYNCTEMPORATURE: {
          if ("layout/fragment_sync_temporature_0".equals(tag)) {
            return new FragmentSyncTemporatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_temporature is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSYNCVBEAT: {
          if ("layout/fragment_sync_vbeat_0".equals(tag)) {
            return new FragmentSyncVbeatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sync_vbeat is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOODPRESSUREMANUALINPUT: {
          if ("layout/item_blood_pressure_manual_input_0".equals(tag)) {
            return new ItemBloodPressureManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blood_pressure_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBYODDEVICE: {
          if ("layout/item_byod_device_0".equals(tag)) {
            return new ItemByodDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_byod_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOICEDMP: {
          if ("layout/item_choice_dmp_0".equals(tag)) {
            return new ItemChoiceDmpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choice_dmp is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHOICESIMPLE: {
          if ("layout/item_choice_simple_0".equals(tag)) {
            return new ItemChoiceSimpleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_choice_simple is invalid. Received: " + tag);
        }
        // Digits inside the layout name, as in item_contour1_glucose, stay in the tag unchanged.
        // Only the trailing "_0" is added, the same suffix every tag in this switch carries.
        case  LAYOUT_ITEMCONTOUR1GLUCOSE: {
          if ("layout/item_contour1_glucose_0".equals(tag)) {
            return new ItemContour1GlucoseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contour1_glucose is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMECGOVERVIEW: {
          if ("layout/item_ecg_overview_0".equals(tag)) {
            return new ItemEcgOverviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ecg_overview is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHISTORYE80: {
          if ("layout/item_history_e80_0".equals(tag)) {
            return new ItemHistoryE80BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_history_e80 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPEAKFLOWMANUALINPUT: {
          if ("layout/item_peak_flow_manual_input_0".equals(tag)) {
            return new ItemPeakFlowManualInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_peak_flow_manual_input is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREMINDER: {
          if ("layout/item_reminder_0".equals(tag)) {
            return new ItemReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reminder is invalid. Received: " + tag);
        }
        // item_reminder_empty has its own case and tag, separate from item_reminder. A view tagged
        // "layout/item_reminder_0" passed with this layout id does not match and throws, because
        // no prefix or partial matching is done.
        case  LAYOUT_ITEMREMINDEREMPTY: {
          if ("layout/item_reminder_empty_0".equals(tag)) {
            return new ItemReminderEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_reminder_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTEP: {
          if ("layout/item_step_0".equals(tag)) {
            return new ItemStepBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_step is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTEMPERATURE: {
          if ("layout/item_temperature_0".equals(tag)) {
            return new ItemTemperatureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_temperature is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTITLEDATE: {
          if ("layout/item_title_date_0".equals(tag)) {
            return new ItemTitleDateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_title_date is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVITOMUSER: {
          if ("layout/item_vitom_user_0".equals(tag)) {
            return new ItemVitomUserBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vitom_user is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASUREBPM: {
          if ("layout/layout_measure_bpm_0".equals(tag)) {
            return new LayoutMeasureBpmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_bpm is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASUREPEDOMETER: {
          if ("layout/layout_measure_pedometer_0".equals(tag)) {
            return new LayoutMeasurePedometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_pedometer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASURESPIROMETER: {
          if ("layout/layout_measure_spirometer_0".equals(tag)) {
            return new LayoutMeasureSpirometerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_spirometer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMEASURESPO2: {
          if ("layout/layout_measure_spo2_0".equals(tag)) {
            return new LayoutMeasureSpo2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_measure_spo2 is invalid. Received: " + tag);
        }
        // login_otp_fragment and fragment_kyc_login_via_otp, whose internal number is 22, are
        // separate layouts with separate binding classes. Each tag is accepted only in its own
        // case.
        case  LAYOUT_LOGINOTPFRAGMENT: {
          if ("layout/login_otp_fragment_0".equals(tag)) {
            return new LoginOtpFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for login_otp_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURERESULTITEM: {
          if ("layout/measure_result_item_0".equals(tag)) {
            return new MeasureResultItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measure_result_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURINGBUTTONLAYOUT: {
          if ("layout/measuring_button_layout_0".equals(tag)) {
            return new MeasuringButtonLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measuring_button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MEASURINGSTATUSLAYOUT: {
          if ("layout/measuring_status_layout_0".equals(tag)) {
            return new MeasuringStatusLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for measuring_status_layout is invalid. Received: " + tag);
        }
        // This is the last case, number 62. A new layout would take 63 and need its constant, its
        // put into INTERNAL_LAYOUT_ID_LOOKUP, a case shaped like this one and a tag entry in
        // InnerLayoutIdLookup.
        case  LAYOUT_SYNCHISTORYBPADAPTERLAYOUT: {
          if ("layout/sync_history_bp_adapter_layout_0".equals(tag)) {
            return new SyncHistoryBpAdapterLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sync_history_bp_adapter_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id was unknown, since every known id ends in one of the cases'
    // returns or throws.
    return null;
  }

  /**
   * Variant for a layout whose content arrives as several root views in the array. No layout in
   * this mapper has a case here, so apart from the tag check the result is always null. The caller
   * must treat that null as "no binding from this mapper".
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view variant: an unknown layout id yields 0 and skips to the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined, and only for being null; its value is not compared
      // with anything here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: turns a tag string into its R.layout id. Example:
   * "layout/item_step_0" returns R.layout.item_step. "layout/item_step_1", any other unlisted
   * string and null all return 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Null is answered before the map is touched. HashMap would accept a null key and, holding
    // none, would also lead to 0, but this check also avoids initializing InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initializes that class, which fills the map;
    // later calls only read it. The result is an Integer because HashMap stores boxed values, and
    // null means the tag is not listed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw NullPointerException, so a miss is turned into 0 first.
    // That is the same "unknown" answer getDataBinder's lookup uses.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Translates a bindable property id into its name, for example 27 to "viewModel" and 0 to
   * "_all". Ids outside 0 to 28 are not present; SparseArray.get then returns null, and that null
   * is passed straight back to the caller.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like getLayoutId, the first call reads InnerBrLookup.sKeys and so builds that table; later
    // calls only read it.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on every call, holding a newly constructed mapper from the base
   * adapters library. The capacity of 1 matches that single entry. Because the list is fresh each
   * time, a caller that changes it does not affect later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The class is named with its full package because it has the same simple name,
    // DataBinderMapperImpl, as this class, so an import would clash.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class. Java initializes it, and so runs its static block, only when sKeys is
   * first read, which happens in convertBrIdToString. The outer class can therefore be loaded and
   * serve getDataBinder without building this table.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 29 matches the ids 0 through 28 put below. SparseArray keeps its int keys sorted,
     * finds them by binary search and does not box them.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(29);

    static {
      // Id 0 is "_all", the name data binding uses for the whole set of properties rather than any
      // single one. Named properties follow from 1 upward.
      sKeys.put(0, "_all");
      // From here the ids are consecutive and follow the alphabetical order of the names, so each
      // id is simply its position in the list. Keeping that order while adding a name means
      // renumbering every entry after it.
      sKeys.put(1, "confirmPassword");
      sKeys.put(2, "diastolic");
      sKeys.put(3, "dob");
      sKeys.put(4, "fef2575");
      sKeys.put(5, "fev1");
      sKeys.put(6, "fev6");
      sKeys.put(7, "firstName");
      sKeys.put(8, "fragment");
      sKeys.put(9, "fvc");
      // Each value is only a string. convertBrIdToString returns it as is, and nothing in this
      // file ties it to a field or a type.
      sKeys.put(10, "glucose");
      sKeys.put(11, "handler");
      sKeys.put(12, "highRisk");
      sKeys.put(13, "lastName");
      sKeys.put(14, "localizedUnit");
      sKeys.put(15, "mediumRisk");
      sKeys.put(16, "newPassword");
      sKeys.put(17, "pef");
      sKeys.put(18, "phoneNumber");
      sKeys.put(19, "record");
      sKeys.put(20, "recordData");
      sKeys.put(21, "systolic");
      sKeys.put(22, "title");
      sKeys.put(23, "user");
      sKeys.put(24, "userName");
      sKeys.put(25, "validateModel");
      sKeys.put(26, "view");
      sKeys.put(27, "viewModel");
      // "view", "viewModel" and "vm" are three separate ids, 26, 27 and 28. Lookups are exact, so
      // none of these names is treated as an alias of another.
      sKeys.put(28, "vm");
    }
  }

  /**
   * A second holder class, initialized on the first getLayoutId call with a non-null tag. Its keys
   * are exactly the tag literals checked in getDataBinder's switch, and its values are the same
   * R.layout ids put into INTERNAL_LAYOUT_ID_LOOKUP. getLayoutId and getDataBinder agree only
   * while these lists are kept in step.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The argument is an initial capacity, not an entry count. HashMap rounds 62 up to 64 buckets
     * with a resize threshold of 48 at the default load factor of 0.75, so the table grows once,
     * to 128 buckets, while these 62 entries go in.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(62);

    static {
      // Round-trip example: getLayoutId maps this key to R.layout.activity_dmp. Passing that id to
      // getDataBinder with a view carrying the same tag reaches case 1 and yields an
      // ActivityDmpBindingImpl. R here is the same class the outer static block uses, written with
      // its full package name.
      sKeys.put("layout/activity_dmp_0", com.obvero.rpm.R.layout.activity_dmp);
      sKeys.put("layout/activity_login_0", com.obvero.rpm.R.layout.activity_login);
      sKeys.put("layout/calibration_fragment_0", com.obvero.rpm.R.layout.calibration_fragment);
      sKeys.put("layout/calibration_spo2_fragment_0", com.obvero.rpm.R.layout.calibration_spo2_fragment);
      sKeys.put("layout/calibration_spo2_item_0", com.obvero.rpm.R.layout.calibration_spo2_item);
      sKeys.put("layout/calibration_spo2_measure_fragment_0", com.obvero.rpm.R.layout.calibration_spo2_measure_fragment);
      sKeys.put("layout/custom_indicator_calibration_layout_0", com.obvero.rpm.R.layout.custom_indicator_calibration_layout);
      sKeys.put("layout/dialog_input_apk_url_0", com.obvero.rpm.R.layout.dialog_input_apk_url);
      sKeys.put("layout/dialog_unknown_sources_0", com.obvero.rpm.R.layout.dialog_unknown_sources);
      sKeys.put("layout/fragment_add_byod_device_0", com.obvero.rpm.R.layout.fragment_add_byod_device);
      sKeys.put("layout/fragment_byod_device_list_0", com.obvero.rpm.R.layout.fragment_byod_device_list);
      sKeys.put("layout/fragment_calibration_holter_0", com.obvero.rpm.R.layout.fragment_calibration_holter);
      sKeys.put("layout/fragment_device_manual_input_0", com.obvero.rpm.R.layout.fragment_device_manual_input);
      sKeys.put("layout/fragment_dmp_setup_0", com.obvero.rpm.R.layout.fragment_dmp_setup);
      sKeys.put("layout/fragment_dmp_webview_0", com.obvero.rpm.R.layout.fragment_dmp_webview);
      sKeys.put("layout/fragment_dmp_working_0", com.obvero.rpm.R.layout.fragment_dmp_working);
      sKeys.put("layout/fragment_enter_opt_0", com.obvero.rpm.R.layout.fragment_enter_opt);
      sKeys.put("layout/fragment_kyc_account_activation_0", com.obvero.rpm.R.layout.fragment_kyc_account_activation);
      sKeys.put("layout/fragment_kyc_input_fullname_0", com.obvero.rpm.R.layout.fragment_kyc_input_fullname);
      sKeys.put("layout/fragment_kyc_input_username_0", com.obvero.rpm.R.layout.fragment_kyc_input_username);
      sKeys.put("layout/fragment_kyc_login_advanced_0", com.obvero.rpm.R.layout.fragment_kyc_login_advanced);
      sKeys.put("layout/fragment_kyc_login_via_otp_0", com.obvero.rpm.R.layout.fragment_kyc_login_via_otp);
      sKeys.put("layout/fragment_kyc_reset_password_0", com.obvero.rpm.R.layout.fragment_kyc_reset_password);
      sKeys.put("layout/fragment_measure_ecg_0", com.obvero.rpm.R.layout.fragment_measure_ecg);
      sKeys.put("layout/fragment_measure_glucose_0", com.obvero.rpm.R.layout.fragment_measure_glucose);
      sKeys.put("layout/fragment_measure_holter_0", com.obvero.rpm.R.layout.fragment_measure_holter);
      sKeys.put("layout/fragment_measure_scale_0", com.obvero.rpm.R.layout.fragment_measure_scale);
      sKeys.put("layout/fragment_measure_temperature_0", com.obvero.rpm.R.layout.fragment_measure_temperature);
      sKeys.put("layout/fragment_measure_watch_0", com.obvero.rpm.R.layout.fragment_measure_watch);
      sKeys.put("layout/fragment_phone_line_setup_0", com.obvero.rpm.R.layout.fragment_phone_line_setup);
      sKeys.put("layout/fragment_profile_0", com.obvero.rpm.R.layout.fragment_profile);
      sKeys.put("layout/fragment_reminder_0", com.obvero.rpm.R.layout.fragment_reminder);
      sKeys.put("layout/fragment_reminder_create_0", com.obvero.rpm.R.layout.fragment_reminder_create);
      sKeys.put("layout/fragment_sync_bp_0", com.obvero.rpm.R.layout.fragment_sync_bp);
      sKeys.put("layout/fragment_sync_contour_one_0", com.obvero.rpm.R.layout.fragment_sync_contour_one);
      sKeys.put("layout/fragment_sync_e80_0", com.obvero.rpm.R.layout.fragment_sync_e80);
      sKeys.put("layout/fragment_sync_holter_0", com.obvero.rpm.R.layout.fragment_sync_holter);
      sKeys.put("layout/fragment_sync_temporature_0", com.obvero.rpm.R.layout.fragment_sync_temporature);
      sKeys.put("layout/fragment_sync_vbeat_0", com.obvero.rpm.R.layout.fragment_sync_vbeat);
      sKeys.put("layout/item_blood_pressure_manual_input_0", com.obvero.rpm.R.layout.item_blood_pressure_manual_input);
      sKeys.put("layout/item_byod_device_0", com.obvero.rpm.R.layout.item_byod_device);
      sKeys.put("layout/item_choice_dmp_0", com.obvero.rpm.R.layout.item_choice_dmp);
      sKeys.put("layout/item_choice_simple_0", com.obvero.rpm.R.layout.item_choice_simple);
      sKeys.put("layout/item_contour1_glucose_0", com.obvero.rpm.R.layout.item_contour1_glucose);
      sKeys.put("layout/item_ecg_overview_0", com.obvero.rpm.R.layout.item_ecg_overview);
      sKeys.put("layout/item_history_e80_0", com.obvero.rpm.R.layout.item_history_e80);
      sKeys.put("layout/item_peak_flow_manual_input_0", com.obvero.rpm.R.layout.item_peak_flow_manual_input);
      sKeys.put("layout/item_reminder_0", com.obvero.rpm.R.layout.item_reminder);
      sKeys.put("layout/item_reminder_empty_0", com.obvero.rpm.R.layout.item_reminder_empty);
      sKeys.put("layout/item_step_0", com.obvero.rpm.R.layout.item_step);
      sKeys.put("layout/item_temperature_0", com.obvero.rpm.R.layout.item_temperature);
      sKeys.put("layout/item_title_date_0", com.obvero.rpm.R.layout.item_title_date);
      sKeys.put("layout/item_vitom_user_0", com.obvero.rpm.R.layout.item_vitom_user);
      sKeys.put("layout/layout_measure_bpm_0", com.obvero.rpm.R.layout.layout_measure_bpm);
      sKeys.put("layout/layout_measure_pedometer_0", com.obvero.rpm.R.layout.layout_measure_pedometer);
      sKeys.put("layout/layout_measure_spirometer_0", com.obvero.rpm.R.layout.layout_measure_spirometer);
      sKeys.put("layout/layout_measure_spo2_0", com.obvero.rpm.R.layout.layout_measure_spo2);
      sKeys.put("layout/login_otp_fragment_0", com.obvero.rpm.R.layout.login_otp_fragment);
      sKeys.put("layout/measure_result_item_0", com.obvero.rpm.R.layout.measure_result_item);
      sKeys.put("layout/measuring_button_layout_0", com.obvero.rpm.R.layout.measuring_button_layout);
      sKeys.put("layout/measuring_status_layout_0", com.obvero.rpm.R.layout.measuring_status_layout);
      // This is the last of 62 entries, matching the last switch case and the last put into
      // INTERNAL_LAYOUT_ID_LOOKUP. A repeated key anywhere in this block would silently replace
      // the earlier value, because HashMap.put overwrites.
      sKeys.put("layout/sync_history_bp_adapter_layout_0", com.obvero.rpm.R.layout.sync_history_bp_adapter_layout);
    }
  }
}
