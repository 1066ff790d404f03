/*
 * Declares the app's dependency-injection component tree with Dagger and Hilt. A singleton root
 * has two children: an activity-retained component and a service component. Under the retained
 * component sit the activity and view-model components, under the activity sit the fragment and
 * view components, and under the fragment sits a view-with-fragment component. A parent learns of
 * a child only through a small module whose subcomponents attribute names that child and whose
 * single @Binds method exposes the child's Builder as the library's builder interface. The library
 * then builds each level from the one above through the builder entry points each component
 * implements, while the module lists decide which bindings each level can see.
 */
package com.obvero.rpm;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.obvero.rpm.di.NetworkModule;
import com.obvero.rpm.di.OtherServicesModule;
import com.obvero.rpm.di.PersistenceModule;
import com.obvero.rpm.di.RepositoryModule;
import com.obvero.rpm.services.KumoService_GeneratedInjector;
import com.obvero.rpm.services.LocalAlarmReceiver_GeneratedInjector;
import com.obvero.rpm.services.Starter_GeneratedInjector;
import com.obvero.rpm.ui.activity.FragmentFactoryActivity_GeneratedInjector;
import com.obvero.rpm.ui.activity.MainActivity_GeneratedInjector;
import com.obvero.rpm.ui.activity.MainViewModel_HiltModules;
import com.obvero.rpm.ui.agent_webview.AgentWebFragment_GeneratedInjector;
import com.obvero.rpm.ui.asset_webview.AssetWebViewFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.view.AccountActivationFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.view.NameInputFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.view.OtpInputFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.view.SelectHealthCareFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.view.UserNameInputFragment_GeneratedInjector;
import com.obvero.rpm.ui.authenticate.viewModel.AuthenticateViewModel_HiltModules;
import com.obvero.rpm.ui.authenticate.viewModel.OtpInputViewModel_HiltModules;
import com.obvero.rpm.ui.authenticate.viewModel.ResetPasswordViewModel_HiltModules;
import com.obvero.rpm.ui.autopilot.AutoPilotActivity_GeneratedInjector;
import com.obvero.rpm.ui.autopilot.AutoPilotFragment_GeneratedInjector;
import com.obvero.rpm.ui.autopilot.AutoPilotViewModel_HiltModules;
import com.obvero.rpm.ui.base.BaseAuthActivity_GeneratedInjector;
import com.obvero.rpm.ui.base.BaseRemoteFragment_GeneratedInjector;
import com.obvero.rpm.ui.base.PPGSocketViewModel_HiltModules;
import com.obvero.rpm.ui.byod_device.view.AddBYODDeviceFragment_GeneratedInjector;
import com.obvero.rpm.ui.byod_device.view.BYODDeviceListFragment_GeneratedInjector;
import com.obvero.rpm.ui.byod_device.viewModel.AddBYODDeviceViewModel_HiltModules;
import com.obvero.rpm.ui.byod_device.viewModel.BYODViewModel_HiltModules;
import com.obvero.rpm.ui.calib_holter.HolterCalibFragment_GeneratedInjector;
import com.obvero.rpm.ui.calib_holter.HolterCalibViewModel_HiltModules;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2Fragment_GeneratedInjector;
import com.obvero.rpm.ui.calib_input_bp.CalibrationSPO2ViewModel_HiltModules;
import com.obvero.rpm.ui.calib_spo2.MeasureSPO2CalibFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.AddDeviceStep3GuideLineFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.DeviceScanFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.GuideLineDialogFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.SelectDeviceModelFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.SelectDeviceTypeFragment_GeneratedInjector;
import com.obvero.rpm.ui.connect_ble.viewmodels.AddDeviceShareViewModel_HiltModules;
import com.obvero.rpm.ui.connect_ble.viewmodels.DeviceScanViewModel_HiltModules;
import com.obvero.rpm.ui.connect_ble.viewmodels.SelectDeviceTypeViewModel_HiltModules;
import com.obvero.rpm.ui.connect_dexcom.DexcomConnectActivity_GeneratedInjector;
import com.obvero.rpm.ui.connect_dexcom.DexcomConnectFragment_GeneratedInjector;
import com.obvero.rpm.ui.dashboard.DashboardFragment_GeneratedInjector;
import com.obvero.rpm.ui.device_management.DeviceManagementFragment_GeneratedInjector;
import com.obvero.rpm.ui.device_management.DeviceManagementViewModel_HiltModules;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputFragment_GeneratedInjector;
import com.obvero.rpm.ui.device_manual_input.DeviceManualInputViewModel_HiltModules;
import com.obvero.rpm.ui.device_preview.DevicePreviewFragment_GeneratedInjector;
import com.obvero.rpm.ui.device_preview.DevicePreviewViewModel_HiltModules;
import com.obvero.rpm.ui.device_settings.DeviceSettingsFragment_GeneratedInjector;
import com.obvero.rpm.ui.device_settings.DeviceSettingsViewModel_HiltModules;
import com.obvero.rpm.ui.dmp.DmpActivity_GeneratedInjector;
import com.obvero.rpm.ui.dmp.DmpListDeviceFragment_GeneratedInjector;
import com.obvero.rpm.ui.dmp.DmpListFragment_GeneratedInjector;
import com.obvero.rpm.ui.dmp.DmpLocalWebFragment_GeneratedInjector;
import com.obvero.rpm.ui.dmp.DmpSetupFragment_GeneratedInjector;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListDeviceViewModel_HiltModules;
import com.obvero.rpm.ui.dmp.viewmodels.DmpListViewModel_HiltModules;
import com.obvero.rpm.ui.dmp.viewmodels.DmpSetupViewModel_HiltModules;
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareDataViewModel_HiltModules;
import com.obvero.rpm.ui.dmp.viewmodels.DmpShareLocalDataViewModel_HiltModules;
import com.obvero.rpm.ui.home.HomeFragment_GeneratedInjector;
import com.obvero.rpm.ui.home.HomeViewModel_HiltModules;
import com.obvero.rpm.ui.kyc.KYCActivity_GeneratedInjector;
import com.obvero.rpm.ui.kyc.KYCFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_bpm.MeasureBPMFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_bpm.MeasureBPMViewModel_HiltModules;
import com.obvero.rpm.ui.measure_ecg.MeasureECGFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_ecg.MeasureECGViewModel_HiltModules;
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_glucose.MeasureGlucoseViewModel_HiltModules;
import com.obvero.rpm.ui.measure_holter.MeasureHolterFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_holter.MeasureHolterViewModel_HiltModules;
import com.obvero.rpm.ui.measure_pedometer.PedometerFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_pedometer.PedometerViewModel_HiltModules;
import com.obvero.rpm.ui.measure_scale.MeasureScaleFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_scale.MeasureScaleViewModel_HiltModules;
import com.obvero.rpm.ui.measure_spirometer.SpirometerFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_spirometer.SpirometerViewModel_HiltModules;
import com.obvero.rpm.ui.measure_spo2.view.MeasureSPO2Fragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_spo2.viewModel.MeasureSPO2ViewModel_HiltModules;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_thermometer.MeasureBodyTemperatureViewModel_HiltModules;
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_vbeat.MeasureVBeatViewModel_HiltModules;
import com.obvero.rpm.ui.measure_watch.MeasureWatchFragment_GeneratedInjector;
import com.obvero.rpm.ui.measure_watch.MeasureWatchViewModel_HiltModules;
import com.obvero.rpm.ui.myhealth.HealthWebFragment_GeneratedInjector;
import com.obvero.rpm.ui.onboarding.OBSetupFragment_GeneratedInjector;
import com.obvero.rpm.ui.onboarding.OnBoardingActivity_GeneratedInjector;
import com.obvero.rpm.ui.onboarding.WelcomeFragment_GeneratedInjector;
import com.obvero.rpm.ui.permissions.PermissionsFragment_GeneratedInjector;
import com.obvero.rpm.ui.permissions.PermissionsViewModel_HiltModules;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetupViewModel_HiltModules;
import com.obvero.rpm.ui.phoneline_setup.FragmentPhoneLineSetup_GeneratedInjector;
import com.obvero.rpm.ui.profile.ProfileFragment_GeneratedInjector;
import com.obvero.rpm.ui.profile.ProfileViewModel_HiltModules;
import com.obvero.rpm.ui.profile_update.UpdateProfileFragment_GeneratedInjector;
import com.obvero.rpm.ui.profile_update.UpdateProfileViewModel_HiltModules;
import com.obvero.rpm.ui.reminder.ReminderCreateFragment_GeneratedInjector;
import com.obvero.rpm.ui.reminder.ReminderFragment_GeneratedInjector;
import com.obvero.rpm.ui.reminder.ReminderViewModel_HiltModules;
import com.obvero.rpm.ui.report_problem.ReportProblemFragment_GeneratedInjector;
import com.obvero.rpm.ui.setting_language.LanguageFragment_GeneratedInjector;
import com.obvero.rpm.ui.setting_unit.SettingUnitsFragment_GeneratedInjector;
import com.obvero.rpm.ui.setting_unit.SettingUnitsViewModel_HiltModules;
import com.obvero.rpm.ui.shortcuts.ShortcutsFragment_GeneratedInjector;
import com.obvero.rpm.ui.shortcuts.ShortcutsViewModel_HiltModules;
import com.obvero.rpm.ui.splash.SplashActivity_GeneratedInjector;
import com.obvero.rpm.ui.sync_bp_history.SyncBPMHistoryFragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_bp_history.SyncBpmHistoryViewModel_HiltModules;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryFragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_conture_one.SyncContureOneHistoryViewModel_HiltModules;
import com.obvero.rpm.ui.sync_e80.SyncE80Fragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_e80.SyncE80ViewModel_HiltModules;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20Fragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_fora_ir20.SyncForaIr20ViewModel_HiltModules;
import com.obvero.rpm.ui.sync_holter.SyncHolterFragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_holter.SyncHolterViewModel_HiltModules;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatFragment_GeneratedInjector;
import com.obvero.rpm.ui.sync_vbeat.SyncVBeatViewModel_HiltModules;
import com.obvero.rpm.ui.tutorial.TutorialActivity_GeneratedInjector;
import com.obvero.rpm.ui.tutorial.TutorialFragment_GeneratedInjector;
import com.obvero.rpm.ui.tutorial.TutorialViewModel_HiltModules;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_change_pwd.ChangePasswordViewModel_HiltModules;
import com.obvero.rpm.ui.user_forgot_pwd.EnterOPTFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordActivity_GeneratedInjector;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_forgot_pwd.ForgotPasswordViewModel_HiltModules;
import com.obvero.rpm.ui.user_forgot_pwd.UpdatePasswordFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_login.LoginActivity_GeneratedInjector;
import com.obvero.rpm.ui.user_login.LoginViewModel_HiltModules;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_login.advanced.LoginAdvancedViewModel_HiltModules;
import com.obvero.rpm.ui.user_login.fragment.LoginViaOtpFragment_GeneratedInjector;
import com.obvero.rpm.ui.user_login.fragment.ResetPasswordFragment_GeneratedInjector;
import com.obvero.rpm.ui.watch_calibration.CalibrationFragment_GeneratedInjector;
import com.obvero.rpm.ui.watch_calibration.CalibrationViewModel_HiltModules;
import com.obvero.rpm.worker.BackgroundMeasureWorker_HiltModule;
import com.obvero.rpm.worker.BackgroundSyncWorker_HiltModule;
import com.obvero.rpm.worker.DmpPollingWorker_HiltModule;
import com.obvero.rpm.worker.LocalAlarmWorker_HiltModule;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds the component declarations as nested types; the outer class itself carries no state or
 * behaviour.
 */
public final class App_HiltComponents {
  /**
   * Private so the holder is never instantiated; only its nested types are referenced.
   */
  private App_HiltComponents() {
  }

  /**
   * Child of FragmentC, attached through ViewWithFragmentCBuilderModule. It installs no modules
   * and injects no app class, so a view built together with a fragment sees only the bindings of
   * that fragment's component and the levels above it.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component, a child of ActivityC via FragmentCBuilderModule. Each fragment
   * injector it implements gives it the injection method for that fragment, so a newly injected
   * fragment must have its injector added here. Installing ViewWithFragmentCBuilderModule,
   * together with ViewWithFragmentComponentBuilderEntryPoint, is how a view tied to a fragment
   * gets its child component from this one. FragmentEntryPoint exposes the fragment's default
   * view-model factory. Bindings come from ActivityC and above, including RepositoryModule from
   * ActivityRetainedC.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AgentWebFragment_GeneratedInjector,
      AssetWebViewFragment_GeneratedInjector,
      AccountActivationFragment_GeneratedInjector,
      NameInputFragment_GeneratedInjector,
      OtpInputFragment_GeneratedInjector,
      SelectHealthCareFragment_GeneratedInjector,
      UserNameInputFragment_GeneratedInjector,
      AutoPilotFragment_GeneratedInjector,
      BaseRemoteFragment_GeneratedInjector,
      AddBYODDeviceFragment_GeneratedInjector,
      BYODDeviceListFragment_GeneratedInjector,
      HolterCalibFragment_GeneratedInjector,
      CalibrationSPO2Fragment_GeneratedInjector,
      MeasureSPO2CalibFragment_GeneratedInjector,
      AddDeviceStep3GuideLineFragment_GeneratedInjector,
      DeviceScanFragment_GeneratedInjector,
      GuideLineDialogFragment_GeneratedInjector,
      SelectDeviceModelFragment_GeneratedInjector,
      SelectDeviceTypeFragment_GeneratedInjector,
      DexcomConnectFragment_GeneratedInjector,
      DashboardFragment_GeneratedInjector,
      DeviceManagementFragment_GeneratedInjector,
      DeviceManualInputFragment_GeneratedInjector,
      DevicePreviewFragment_GeneratedInjector,
      DeviceSettingsFragment_GeneratedInjector,
      DmpListDeviceFragment_GeneratedInjector,
      DmpListFragment_GeneratedInjector,
      DmpLocalWebFragment_GeneratedInjector,
      DmpSetupFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      KYCFragment_GeneratedInjector,
      MeasureBPMFragment_GeneratedInjector,
      MeasureECGFragment_GeneratedInjector,
      MeasureGlucoseFragment_GeneratedInjector,
      MeasureHolterFragment_GeneratedInjector,
      PedometerFragment_GeneratedInjector,
      MeasureScaleFragment_GeneratedInjector,
      SpirometerFragment_GeneratedInjector,
      MeasureSPO2Fragment_GeneratedInjector,
      MeasureBodyTemperatureFragment_GeneratedInjector,
      MeasureVBeatFragment_GeneratedInjector,
      MeasureWatchFragment_GeneratedInjector,
      HealthWebFragment_GeneratedInjector,
      OBSetupFragment_GeneratedInjector,
      WelcomeFragment_GeneratedInjector,
      PermissionsFragment_GeneratedInjector,
      FragmentPhoneLineSetup_GeneratedInjector,
      ProfileFragment_GeneratedInjector,
      UpdateProfileFragment_GeneratedInjector,
      ReminderCreateFragment_GeneratedInjector,
      ReminderFragment_GeneratedInjector,
      ReportProblemFragment_GeneratedInjector,
      LanguageFragment_GeneratedInjector,
      SettingUnitsFragment_GeneratedInjector,
      ShortcutsFragment_GeneratedInjector,
      SyncBPMHistoryFragment_GeneratedInjector,
      SyncContureOneHistoryFragment_GeneratedInjector,
      SyncE80Fragment_GeneratedInjector,
      SyncForaIr20Fragment_GeneratedInjector,
      SyncHolterFragment_GeneratedInjector,
      SyncVBeatFragment_GeneratedInjector,
      TutorialFragment_GeneratedInjector,
      ChangePasswordFragment_GeneratedInjector,
      EnterOPTFragment_GeneratedInjector,
      ForgotPasswordFragment_GeneratedInjector,
      UpdatePasswordFragment_GeneratedInjector,
      LoginAdvancedFragment_GeneratedInjector,
      LoginViaOtpFragment_GeneratedInjector,
      ResetPasswordFragment_GeneratedInjector,
      CalibrationFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Exposed to the library as FragmentComponentBuilder by FragmentCBuilderModule, which
    // ActivityC installs.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * View-level component under ActivityC for views not tied to a fragment. It has no modules and
   * no injectors, so such views get only bindings from ActivityC upward. They receive nothing that
   * FragmentC would add.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Bound to ViewComponentBuilder in ViewCBuilderModule; ActivityC hands it out through
     * ViewComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
      AddBYODDeviceViewModel_HiltModules.BindsModule.class,
      AddDeviceShareViewModel_HiltModules.BindsModule.class,
      AuthenticateViewModel_HiltModules.BindsModule.class,
      AutoPilotViewModel_HiltModules.BindsModule.class,
      BYODViewModel_HiltModules.BindsModule.class,
      CalibrationSPO2ViewModel_HiltModules.BindsModule.class,
      CalibrationViewModel_HiltModules.BindsModule.class,
      ChangePasswordViewModel_HiltModules.BindsModule.class,
      DeviceManagementViewModel_HiltModules.BindsModule.class,
      DeviceManualInputViewModel_HiltModules.BindsModule.class,
      DevicePreviewViewModel_HiltModules.BindsModule.class,
      DeviceScanViewModel_HiltModules.BindsModule.class,
      DeviceSettingsViewModel_HiltModules.BindsModule.class,
      DmpListDeviceViewModel_HiltModules.BindsModule.class,
      DmpListViewModel_HiltModules.BindsModule.class,
      DmpSetupViewModel_HiltModules.BindsModule.class,
      DmpShareDataViewModel_HiltModules.BindsModule.class,
      DmpShareLocalDataViewModel_HiltModules.BindsModule.class,
      ForgotPasswordViewModel_HiltModules.BindsModule.class,
      FragmentPhoneLineSetupViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      HolterCalibViewModel_HiltModules.BindsModule.class,
      HomeViewModel_HiltModules.BindsModule.class,
      LoginAdvancedViewModel_HiltModules.BindsModule.class,
      LoginViewModel_HiltModules.BindsModule.class,
      MainViewModel_HiltModules.BindsModule.class,
      MeasureBPMViewModel_HiltModules.BindsModule.class,
      MeasureBodyTemperatureViewModel_HiltModules.BindsModule.class,
      MeasureECGViewModel_HiltModules.BindsModule.class,
      MeasureGlucoseViewModel_HiltModules.BindsModule.class,
      MeasureHolterViewModel_HiltModules.BindsModule.class,
      MeasureSPO2ViewModel_HiltModules.BindsModule.class,
      MeasureScaleViewModel_HiltModules.BindsModule.class,
      MeasureVBeatViewModel_HiltModules.BindsModule.class,
      MeasureWatchViewModel_HiltModules.BindsModule.class,
      OtpInputViewModel_HiltModules.BindsModule.class,
      PPGSocketViewModel_HiltModules.BindsModule.class,
      PedometerViewModel_HiltModules.BindsModule.class,
      PermissionsViewModel_HiltModules.BindsModule.class,
      ProfileViewModel_HiltModules.BindsModule.class,
      ReminderViewModel_HiltModules.BindsModule.class,
      ResetPasswordViewModel_HiltModules.BindsModule.class,
      SelectDeviceTypeViewModel_HiltModules.BindsModule.class,
      SettingUnitsViewModel_HiltModules.BindsModule.class,
      ShortcutsViewModel_HiltModules.BindsModule.class,
      SpirometerViewModel_HiltModules.BindsModule.class,
      SyncBpmHistoryViewModel_HiltModules.BindsModule.class,
      SyncContureOneHistoryViewModel_HiltModules.BindsModule.class,
      SyncE80ViewModel_HiltModules.BindsModule.class,
      SyncForaIr20ViewModel_HiltModules.BindsModule.class,
      SyncHolterViewModel_HiltModules.BindsModule.class,
      SyncVBeatViewModel_HiltModules.BindsModule.class,
      TutorialViewModel_HiltModules.BindsModule.class,
      UpdateProfileViewModel_HiltModules.BindsModule.class
  })
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Reached as ViewModelComponentBuilder through ViewModelCBuilderModule, which
    // ActivityRetainedC installs; each build yields a new ViewModelC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component, a child of ActivityRetainedC via ActivityCBuilderModule. Each
   * activity injector here gives it the injection method for that activity, including the
   * BaseAuthActivity base class. It installs the builder modules for FragmentC and ViewC and
   * implements their builder entry points, so fragments and views hosted by an activity get their
   * child components from this one. The activity and default-view-model modules and entry points
   * let the activity's view-model factory be assembled from this level.
   */
  @Subcomponent(
      modules = {
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class,
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class
  })
  public abstract static class ActivityC implements FragmentFactoryActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      AutoPilotActivity_GeneratedInjector,
      BaseAuthActivity_GeneratedInjector,
      DexcomConnectActivity_GeneratedInjector,
      DmpActivity_GeneratedInjector,
      KYCActivity_GeneratedInjector,
      OnBoardingActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      TutorialActivity_GeneratedInjector,
      ForgotPasswordActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to ActivityComponentBuilder in ActivityCBuilderModule; ActivityRetainedC exposes it
    // through ActivityComponentBuilderEntryPoint.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Component that outlives configuration changes of one activity and parents both ActivityC and
   * ViewModelC through their builder modules. RepositoryModule is installed here rather than in
   * SingletonC, so repository bindings reach activities, fragments, views and view models. They do
   * not reach SingletonC, ServiceC or what those inject: the workers, LocalAlarmReceiver, Starter
   * and KumoService. The view-model KeyModules sit here, above both children. The lifecycle module
   * and its entry point supply the retained lifecycle object.
   */
  @Subcomponent(
      modules = {
      AddBYODDeviceViewModel_HiltModules.KeyModule.class,
      AddDeviceShareViewModel_HiltModules.KeyModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      AuthenticateViewModel_HiltModules.KeyModule.class,
      AutoPilotViewModel_HiltModules.KeyModule.class,
      BYODViewModel_HiltModules.KeyModule.class,
      CalibrationSPO2ViewModel_HiltModules.KeyModule.class,
      CalibrationViewModel_HiltModules.KeyModule.class,
      ChangePasswordViewModel_HiltModules.KeyModule.class,
      DeviceManagementViewModel_HiltModules.KeyModule.class,
      DeviceManualInputViewModel_HiltModules.KeyModule.class,
      DevicePreviewViewModel_HiltModules.KeyModule.class,
      DeviceScanViewModel_HiltModules.KeyModule.class,
      DeviceSettingsViewModel_HiltModules.KeyModule.class,
      DmpListDeviceViewModel_HiltModules.KeyModule.class,
      DmpListViewModel_HiltModules.KeyModule.class,
      DmpSetupViewModel_HiltModules.KeyModule.class,
      DmpShareDataViewModel_HiltModules.KeyModule.class,
      DmpShareLocalDataViewModel_HiltModules.KeyModule.class,
      ForgotPasswordViewModel_HiltModules.KeyModule.class,
      FragmentPhoneLineSetupViewModel_HiltModules.KeyModule.class,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HolterCalibViewModel_HiltModules.KeyModule.class,
      HomeViewModel_HiltModules.KeyModule.class,
      LoginAdvancedViewModel_HiltModules.KeyModule.class,
      LoginViewModel_HiltModules.KeyModule.class,
      MainViewModel_HiltModules.KeyModule.class,
      MeasureBPMViewModel_HiltModules.KeyModule.class,
      MeasureBodyTemperatureViewModel_HiltModules.KeyModule.class,
      MeasureECGViewModel_HiltModules.KeyModule.class,
      MeasureGlucoseViewModel_HiltModules.KeyModule.class,
      MeasureHolterViewModel_HiltModules.KeyModule.class,
      MeasureSPO2ViewModel_HiltModules.KeyModule.class,
      MeasureScaleViewModel_HiltModules.KeyModule.class,
      MeasureVBeatViewModel_HiltModules.KeyModule.class,
      MeasureWatchViewModel_HiltModules.KeyModule.class,
      OtpInputViewModel_HiltModules.KeyModule.class,
      PPGSocketViewModel_HiltModules.KeyModule.class,
      PedometerViewModel_HiltModules.KeyModule.class,
      PermissionsViewModel_HiltModules.KeyModule.class,
      ProfileViewModel_HiltModules.KeyModule.class,
      ReminderViewModel_HiltModules.KeyModule.class,
      RepositoryModule.class,
      ResetPasswordViewModel_HiltModules.KeyModule.class,
      SelectDeviceTypeViewModel_HiltModules.KeyModule.class,
      SettingUnitsViewModel_HiltModules.KeyModule.class,
      ShortcutsViewModel_HiltModules.KeyModule.class,
      SpirometerViewModel_HiltModules.KeyModule.class,
      SyncBpmHistoryViewModel_HiltModules.KeyModule.class,
      SyncContureOneHistoryViewModel_HiltModules.KeyModule.class,
      SyncE80ViewModel_HiltModules.KeyModule.class,
      SyncForaIr20ViewModel_HiltModules.KeyModule.class,
      SyncHolterViewModel_HiltModules.KeyModule.class,
      SyncVBeatViewModel_HiltModules.KeyModule.class,
      TutorialViewModel_HiltModules.KeyModule.class,
      UpdateProfileViewModel_HiltModules.KeyModule.class
  })
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder in ActivityRetainedCBuilderModule, which
    // SingletonC installs.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service-level component, a direct child of SingletonC via ServiceCBuilderModule. Only
   * KumoService has an injector here, so any other injected service must add its own. With no
   * modules of its own, a service sees just the singleton-level bindings and never
   * RepositoryModule.
   */
  @Subcomponent
  public abstract static class ServiceC implements KumoService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Exposed as ServiceComponentBuilder; SingletonC hands it out through
     * ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class,
      ApplicationContextModule.class,
      BackgroundMeasureWorker_HiltModule.class,
      BackgroundSyncWorker_HiltModule.class,
      DmpPollingWorker_HiltModule.class,
      HiltWrapper_WorkerFactoryModule.class,
      LocalAlarmWorker_HiltModule.class,
      NetworkModule.class,
      OtherServicesModule.class,
      PersistenceModule.class
  })
  @Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      LocalAlarmReceiver_GeneratedInjector,
      Starter_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Makes ViewWithFragmentC a child of the component that installs this module, which is
   * FragmentC.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Lets anything asking for the library type ViewWithFragmentComponentBuilder receive
     * ViewWithFragmentC's Builder; without this binding the entry point on FragmentC would have
     * nothing to return.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(App_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes FragmentC its child.
   */
  @Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Maps the library's FragmentComponentBuilder to FragmentC.Builder, which ActivityC then
     * exposes through FragmentComponentBuilderEntryPoint.
     */
    @Binds
    FragmentComponentBuilder bind(App_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * Installed by ActivityC, which makes ViewC its child alongside FragmentC.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Maps ViewComponentBuilder to ViewC.Builder so ViewComponentBuilderEntryPoint on ActivityC
     * can return it.
     */
    @Binds
    ViewComponentBuilder bind(App_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so view-model components are built from the retained level,
   * not from an activity.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Maps ViewModelComponentBuilder to ViewModelC.Builder, the type Hilt's view-model factory
     * asks for.
     */
    @Binds
    ViewModelComponentBuilder bind(App_HiltComponents.ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so each ActivityC is created beneath a retained component.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Maps ActivityComponentBuilder to ActivityC.Builder for ActivityComponentBuilderEntryPoint on
     * ActivityRetainedC.
     */
    @Binds
    ActivityComponentBuilder bind(App_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ActivityRetainedC a child of the root.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedComponentBuilder to ActivityRetainedC.Builder, which SingletonC exposes
     * through ActivityRetainedComponentBuilderEntryPoint.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(
        App_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by SingletonC, which makes ServiceC a direct child of the root, outside the activity
   * branch.
   */
  @Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Maps ServiceComponentBuilder to ServiceC.Builder for ServiceComponentBuilderEntryPoint on
     * SingletonC.
     */
    @Binds
    ServiceComponentBuilder bind(App_HiltComponents.ServiceC.Builder builder);
  }
}
