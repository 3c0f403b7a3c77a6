/*
 * Gives typed, final access to every required view of the login_activity layout, so callers never
 * look views up by id themselves. Both inflate methods create the view tree and hand its root to
 * bind, and bind can also be called directly on a tree inflated elsewhere. bind looks the ids up
 * one at a time in a fixed order and constructs the object only when all of them are found; the
 * first absent id stops the search and is reported by name in a NullPointerException. The fields
 * are assigned once in the private constructor, and getRoot returns the LinearLayout at the top of
 * the tree.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsatro.runfast.R;

/** Binding for login_activity. */
public final class LoginActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot; bind casts its argument to
   * LinearLayout to fill it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ImageView regardless of its prefix; bind assigns the lookup result with an implicit
   * cast, so the view with id ll_top must be an ImageView or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView llTop;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final LinearLayout llPwdLogin;

  @NonNull
  public final TextView tvPwdLogin;

  @NonNull
  public final View viewPwdLogin;

  @NonNull
  public final LinearLayout llCodeLogin;

  @NonNull
  public final TextView tvCodeLogin;

  @NonNull
  public final View viewCodeLogin;

  @NonNull
  public final EditText etTel;

  @NonNull
  public final LinearLayout etPasswordLayout;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final LinearLayout rlCode;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final LinearLayout rlImageCode;

  @NonNull
  public final EditText etImageCode;

  @NonNull
  public final ImageView ivVerifyImage;

  @NonNull
  public final LinearLayout rlTeamTel;

  @NonNull
  public final EditText etTeamTel;

  @NonNull
  public final Button btnLogin;

  /**
   * Held as a TextView although named as a button, so only TextView and View methods such as
   * setOnClickListener are available without a cast.
   */
  @NonNull
  public final TextView btnResetPassword;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView tvRegisterTip;

  @NonNull
  public final TextView xiuxiuRegister;

  @NonNull
  public final LinearLayout llAgreement;

  @NonNull
  public final ImageView ivAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final TextView tvReadAgreement;

  /**
   * Private, so bind, which has already checked every view, is the only way to create an instance;
   * the constructor only stores the references it is given.
   */
  private LoginActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView llTop,
      @NonNull ImageView ivLogo,
      @NonNull LinearLayout llPwdLogin,
      @NonNull TextView tvPwdLogin,
      @NonNull View viewPwdLogin,
      @NonNull LinearLayout llCodeLogin,
      @NonNull TextView tvCodeLogin,
      @NonNull View viewCodeLogin,
      @NonNull EditText etTel,
      @NonNull LinearLayout etPasswordLayout,
      @NonNull EditText etPassword,
      @NonNull LinearLayout rlCode,
      @NonNull EditText etCode,
      @NonNull TextView tvSendCode,
      @NonNull LinearLayout rlImageCode,
      @NonNull EditText etImageCode,
      @NonNull ImageView ivVerifyImage,
      @NonNull LinearLayout rlTeamTel,
      @NonNull EditText etTeamTel,
      @NonNull Button btnLogin,
      @NonNull TextView btnResetPassword,
      @NonNull TextView btnRegister,
      @NonNull TextView tvRegisterTip,
      @NonNull TextView xiuxiuRegister,
      @NonNull LinearLayout llAgreement,
      @NonNull ImageView ivAgreement,
      @NonNull TextView tvAgreement,
      @NonNull TextView tvReadAgreement) {
    this.rootView = rootView;
    this.llTop = llTop;
    this.ivLogo = ivLogo;
    this.llPwdLogin = llPwdLogin;
    this.tvPwdLogin = tvPwdLogin;
    this.viewPwdLogin = viewPwdLogin;
    this.llCodeLogin = llCodeLogin;
    this.tvCodeLogin = tvCodeLogin;
    this.viewCodeLogin = viewCodeLogin;
    this.etTel = etTel;
    this.etPasswordLayout = etPasswordLayout;
    this.etPassword = etPassword;
    this.rlCode = rlCode;
    this.etCode = etCode;
    this.tvSendCode = tvSendCode;
    this.rlImageCode = rlImageCode;
    this.etImageCode = etImageCode;
    this.ivVerifyImage = ivVerifyImage;
    this.rlTeamTel = rlTeamTel;
    this.etTeamTel = etTeamTel;
    this.btnLogin = btnLogin;
    this.btnResetPassword = btnResetPassword;
    this.btnRegister = btnRegister;
    this.tvRegisterTip = tvRegisterTip;
    this.xiuxiuRegister = xiuxiuRegister;
    this.llAgreement = llAgreement;
    this.ivAgreement = ivAgreement;
    this.tvAgreement = tvAgreement;
    this.tvReadAgreement = tvReadAgreement;
  }

  /**
   * Returns the root as LinearLayout, narrower than the View that ViewBinding declares, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the new tree is attached nowhere.
   */
  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters; attach is
    // kept false so inflate returns the layout's own root rather than the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.login_activity, parent, false);
    // Attaching is done by hand afterwards; with attachToParent true the parent must be non-null,
    // since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fills the binding from a tree that already exists; the tree must contain every id below and
   * rootView itself must be a LinearLayout.
   */
  @NonNull
  public static LoginActivityBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id of the first view that
    // was not found.
    int id;
    // A break from any lookup jumps past this labelled block to the throw at its end; only a
    // complete pass reaches the return inside it.
    missingId: {
      id = R.id.ll_top;
      // findChildViewById searches below rootView and yields null when no view carries the id; the
      // generic result is cast to the declared type on assignment.
      ImageView llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ll_pwd_login;
      LinearLayout llPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (llPwdLogin == null) {
        break missingId;
      }

      id = R.id.tv_pwd_login;
      TextView tvPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvPwdLogin == null) {
        break missingId;
      }

      id = R.id.view_pwd_login;
      View viewPwdLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewPwdLogin == null) {
        break missingId;
      }

      id = R.id.ll_code_login;
      LinearLayout llCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (llCodeLogin == null) {
        break missingId;
      }

      id = R.id.tv_code_login;
      TextView tvCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvCodeLogin == null) {
        break missingId;
      }

      id = R.id.view_code_login;
      View viewCodeLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewCodeLogin == null) {
        break missingId;
      }

      id = R.id.et_tel;
      EditText etTel = ViewBindings.findChildViewById(rootView, id);
      if (etTel == null) {
        break missingId;
      }

      id = R.id.et_password_layout;
      LinearLayout etPasswordLayout = ViewBindings.findChildViewById(rootView, id);
      if (etPasswordLayout == null) {
        break missingId;
      }

      // Example: if et_password is absent while the ten ids before it are present, the break here
      // leaves id equal to et_password, the message names that resource, and the seventeen later
      // ids are never checked.
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.rl_code;
      LinearLayout rlCode = ViewBindings.findChildViewById(rootView, id);
      if (rlCode == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.rl_image_code;
      LinearLayout rlImageCode = ViewBindings.findChildViewById(rootView, id);
      if (rlImageCode == null) {
        break missingId;
      }

      id = R.id.et_image_code;
      EditText etImageCode = ViewBindings.findChildViewById(rootView, id);
      if (etImageCode == null) {
        break missingId;
      }

      id = R.id.iv_verify_image;
      ImageView ivVerifyImage = ViewBindings.findChildViewById(rootView, id);
      if (ivVerifyImage == null) {
        break missingId;
      }

      id = R.id.rl_team_tel;
      LinearLayout rlTeamTel = ViewBindings.findChildViewById(rootView, id);
      if (rlTeamTel == null) {
        break missingId;
      }

      id = R.id.et_team_tel;
      EditText etTeamTel = ViewBindings.findChildViewById(rootView, id);
      if (etTeamTel == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_reset_password;
      TextView btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }

      id = R.id.btnRegister;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.tv_register_tip;
      TextView tvRegisterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterTip == null) {
        break missingId;
      }

      id = R.id.xiuxiuRegister;
      TextView xiuxiuRegister = ViewBindings.findChildViewById(rootView, id);
      if (xiuxiuRegister == null) {
        break missingId;
      }

      id = R.id.ll_agreement;
      LinearLayout llAgreement = ViewBindings.findChildViewById(rootView, id);
      if (llAgreement == null) {
        break missingId;
      }

      id = R.id.iv_agreement;
      ImageView ivAgreement = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreement == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      // Last of the 28 lookups; getting past it means every required child exists.
      id = R.id.tv_read_agreement;
      TextView tvReadAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvReadAgreement == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all lookups succeed, so a missing id is reported
      // before a wrong root type, which surfaces as ClassCastException.
      return new LoginActivityBinding((LinearLayout) rootView,
          llTop,
          ivLogo,
          llPwdLogin,
          tvPwdLogin,
          viewPwdLogin,
          llCodeLogin,
          tvCodeLogin,
          viewCodeLogin,
          etTel,
          etPasswordLayout,
          etPassword,
          rlCode,
          etCode,
          tvSendCode,
          rlImageCode,
          etImageCode,
          ivVerifyImage,
          rlTeamTel,
          etTeamTel,
          btnLogin,
          btnResetPassword,
          btnRegister,
          tvRegisterTip,
          xiuxiuRegister,
          llAgreement,
          ivAgreement,
          tvAgreement,
          tvReadAgreement);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view is reported with this one exception type and message prefix, whichever id
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
