/*
 * Builds navigation directions for the login OTP graph. Two actions carry no arguments, while the
 * deeplink OTP action carries an authParams string and an otp string. The nested class keeps its
 * arguments in a map and checks that authParams is non-null both on construction and in its
 * setter. It turns the map into a Bundle when getArguments is called, and its equals, hashCode and
 * toString cover both arguments plus the action id.
 */
package com.obvero.rpm;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

public class NavLoginOtpDirections {
    private NavLoginOtpDirections() {
    }

    public static NavDirections actionGlobalDeeplinkLoginAdvancedFragment() {
        return new ActionOnlyNavDirections(R.id.action_global_deeplink_loginAdvancedFragment);
    }

    public static ActionGlobalDeeplinkOtpInputFragment actionGlobalDeeplinkOtpInputFragment(
            String authParams, String otp) {
        return new ActionGlobalDeeplinkOtpInputFragment(authParams, otp);
    }

    public static NavDirections actionNavigateToTutorial() {
        return new ActionOnlyNavDirections(R.id.action_navigate_to_tutorial);
    }

    public static class ActionGlobalDeeplinkOtpInputFragment implements NavDirections {
        /**
         * The constructor puts both keys, so containsKey is true for each from then on; only otp's
         * value may be null.
         */
        private final HashMap arguments = new HashMap();

        private ActionGlobalDeeplinkOtpInputFragment(String authParams, String otp) {
            // Only authParams is checked, so a null otp is stored and later written into the
            // Bundle as a null string.
            if (authParams == null) {
                throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("authParams", authParams);
            this.arguments.put("otp", otp);
        }

        /**
         * Returns this so calls can chain, e.g. setAuthParams("a").setOtp("1").
         */
        public ActionGlobalDeeplinkOtpInputFragment setAuthParams(String authParams) {
            if (authParams == null) {
                throw new IllegalArgumentException("Argument \"authParams\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("authParams", authParams);
            return this;
        }

        public ActionGlobalDeeplinkOtpInputFragment setOtp(String otp) {
            this.arguments.put("otp", otp);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            // A new Bundle is built on every call, so editing the returned Bundle does not change
            // the stored arguments.
            Bundle __result = new Bundle();
            if (this.arguments.containsKey("authParams")) {
                String authParams = (String) this.arguments.get("authParams");
                __result.putString("authParams", authParams);
            }
            if (this.arguments.containsKey("otp")) {
                String otp = (String) this.arguments.get("otp");

                __result.putString("otp", otp);

            }
            return __result;
        }

        public String getAuthParams() {
            return (String) this.arguments.get("authParams");
        }

        public String getOtp() {
            return (String) this.arguments.get("otp");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) return true;
            if (object == null || getClass() != object.getClass()) return false;

            ActionGlobalDeeplinkOtpInputFragment that = (ActionGlobalDeeplinkOtpInputFragment) object;
            // Key presence is compared before values, because a missing key and a null value both
            // read back as null from get.
            if (this.arguments.containsKey("authParams") != that.arguments.containsKey("authParams")) {
                return false;
            }
            // Null-safe comparison: two nulls match, while one null and one non-null differ.
            if (getAuthParams() != null ? !getAuthParams().equals(that.getAuthParams()) : that.getAuthParams() != null) {
                return false;
            }
            if (this.arguments.containsKey("otp") != that.arguments.containsKey("otp")) {
                return false;
            }
            if (getOtp() != null ? !getOtp().equals(that.getOtp()) : that.getOtp() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // Combines values with the multiplier 31; with both values null the result is
            // 31*(31*(31*1+0)+0)+actionId, that is 29791 plus the action id.
            result = 31 * result + (getAuthParams() != null ? getAuthParams().hashCode() : 0);
            result = 31 * result + (getOtp() != null ? getOtp().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prints, for example, ActionGlobalDeeplinkOtpInputFragment(actionId=N){authParams=a,
            // otp=null}.
            return "ActionGlobalDeeplinkOtpInputFragment(actionId=" + getActionId() + "){"
                    + "authParams=" + getAuthParams()
                    + ", otp=" + getOtp()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Returns a fixed R.id value, which equals and hashCode both take into account.
            return R.id.action_global_deeplink_otpInputFragment;
        }
    }
}
