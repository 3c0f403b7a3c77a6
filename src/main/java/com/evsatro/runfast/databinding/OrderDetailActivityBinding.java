/*
 * Binds the order_detail_activity layout: a CoordinatorLayout root, a nested header binding, the
 * map view, the scrolling content with its ConstraintLayout, a bottom LinearLayout and the many
 * text, list and Group views that make up the screen. Both inflate methods create the tree and
 * pass its root to bind, which can also take a tree inflated elsewhere. bind looks up 56 ids in a
 * fixed order, wraps the header view in its own binding as soon as it is found, and constructs the
 * object only when every lookup succeeds. The first absent id ends the search and is named in a
 * NullPointerException, and the fields never change after construction.
 */
package com.evsatro.runfast.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.core_map.view.KeloopMapView;
import com.evsatro.runfast.R;

/** Binding for order_detail_activity: the map under a bottom sheet (rl_content) with the order, and the action bar. */
public final class OrderDetailActivityBinding implements ViewBinding {
  /**
   * Top of the tree; bind casts its argument to CoordinatorLayout to fill it, and getRoot returns
   * it with that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Stores the header's nested binding rather than its view, so the header's own views are reached
   * through this object.
   */
  @NonNull
  public final HeadBarLayoutBinding rlHead;

  /**
   * Held with the map view's own class; bind assigns the lookup result with an implicit cast, so
   * the view at map_view must be of that class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final KeloopMapView mapView;

  /**
   * Typed NestedScrollView, so its scrolling methods are available directly; bind attaches no
   * behaviour or listener to it.
   */
  @NonNull
  public final NestedScrollView rlContent;

  /**
   * Held as ConstraintLayout so its methods are reachable without a cast; bind only finds it and
   * changes nothing about it.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvStatusDesc;

  @NonNull
  public final View viewStatus;

  /**
   * The four btn fields from here to btnPrint are all held as TextView, so click handling and text
   * changes go through TextView and View methods.
   */
  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnMiddle;

  @NonNull
  public final TextView btnMain;

  @NonNull
  public final TextView btnPrint;

  @NonNull
  public final TextView tvTimeTitle;

  @NonNull
  public final TextView tvTimeSubTime;

  @NonNull
  public final TextView tvLocationException;

  /**
   * The only ImageView field in this binding; bind casts the lookup result to ImageView, so the
   * view at iv_order_from must be one.
   */
  @NonNull
  public final ImageView ivOrderFrom;

  @NonNull
  public final TextView tvOrderMark;

  @NonNull
  public final TextView tvGetIcon;

  @NonNull
  public final TextView tvGetAddress;

  @NonNull
  public final TextView tvGetName;

  @NonNull
  public final TextView tvCustomerIcon;

  @NonNull
  public final TextView tvCustomerAddress;

  @NonNull
  public final TextView tvCustomerNameTel;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvPayStatus;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvDistance;

  /**
   * Only the RecyclerView is bound; bind sets no adapter or layout manager, so a caller must
   * supply both before any items appear.
   */
  @NonNull
  public final RecyclerView rvOrderContent;

  @NonNull
  public final TextView tvOrderContent;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references in the
   * layout, so that block is shown or hidden through this field rather than view by view.
   */
  @NonNull
  public final Group groupPhoto;

  /**
   * Like rvOrderContent, bound without an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPhoto;

  @NonNull
  public final TextView tvPhotoCount;

  /**
   * Another Group; the same visibility rule applies to the views it references.
   */
  @NonNull
  public final Group groupOrderNote;

  @NonNull
  public final TextView tvOrderNote;

  @NonNull
  public final TextView tvOrderSendTime;

  @NonNull
  public final TextView tvOrderWeight;

  @NonNull
  public final TextView tvOrderWeightValue;

  /**
   * A Group as well; see groupPhoto for how its visibility spreads.
   */
  @NonNull
  public final Group groupOrderNo;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvCopyOrderNo;

  @NonNull
  public final TextView tvOrderCreateTime;

  @NonNull
  public final TextView tvPictureProof;

  @NonNull
  public final TextView tvPictureProofValue;

  @NonNull
  public final View viewDeliveryInfoDivider;

  @NonNull
  public final TextView tvDeliveryInfoTitle;

  /**
   * A Group as well; see groupPhoto for how its visibility spreads.
   */
  @NonNull
  public final Group groupDeliveryInfo;

  @NonNull
  public final TextView tvInstantReductionTags;

  @NonNull
  public final TextView tvDeliveryName;

  @NonNull
  public final TextView tvPayFee;

  @NonNull
  public final TextView tvPayFeeDetail;

  @NonNull
  public final TextView tvTradeNoTitle;

  @NonNull
  public final TextView tvTradeNo;

  /**
   * The last of the five Groups held here, beside groupPhoto, groupOrderNote, groupOrderNo and
   * groupDeliveryInfo; each is a separate view with its own id, found by bind like any other.
   */
  @NonNull
  public final Group groupCourierInfo;

  @NonNull
  public final TextView tvCourierName;

  @NonNull
  public final TextView tvCourierTel;

  /**
   * Held as a TextView like the other btn fields, and looked up last in bind.
   */
  @NonNull
  public final TextView btnBlock;

  /**
   * Private, so bind is the only way to build an instance; it receives the header already wrapped
   * in its binding and stores the 56 references in the order bind found them.
   */
  private OrderDetailActivityBinding(@NonNull CoordinatorLayout rootView,
      @NonNull HeadBarLayoutBinding rlHead,
      @NonNull KeloopMapView mapView,
      @NonNull NestedScrollView rlContent,
      @NonNull ConstraintLayout clContent,
      @NonNull LinearLayout llBottom,
      @NonNull TextView tvStatus,
      @NonNull TextView tvStatusDesc,
      @NonNull View viewStatus,
      @NonNull TextView btnLeft,
      @NonNull TextView btnMiddle,
      @NonNull TextView btnMain,
      @NonNull TextView btnPrint,
      @NonNull TextView tvTimeTitle,
      @NonNull TextView tvTimeSubTime,
      @NonNull TextView tvLocationException,
      @NonNull ImageView ivOrderFrom,
      @NonNull TextView tvOrderMark,
      @NonNull TextView tvGetIcon,
      @NonNull TextView tvGetAddress,
      @NonNull TextView tvGetName,
      @NonNull TextView tvCustomerIcon,
      @NonNull TextView tvCustomerAddress,
      @NonNull TextView tvCustomerNameTel,
      @NonNull TextView tvContact,
      @NonNull TextView tvPayStatus,
      @NonNull TextView tvOrderPrice,
      @NonNull TextView tvDistance,
      @NonNull RecyclerView rvOrderContent,
      @NonNull TextView tvOrderContent,
      @NonNull Group groupPhoto,
      @NonNull RecyclerView rvPhoto,
      @NonNull TextView tvPhotoCount,
      @NonNull Group groupOrderNote,
      @NonNull TextView tvOrderNote,
      @NonNull TextView tvOrderSendTime,
      @NonNull TextView tvOrderWeight,
      @NonNull TextView tvOrderWeightValue,
      @NonNull Group groupOrderNo,
      @NonNull TextView tvOrderNo,
      @NonNull TextView tvCopyOrderNo,
      @NonNull TextView tvOrderCreateTime,
      @NonNull TextView tvPictureProof,
      @NonNull TextView tvPictureProofValue,
      @NonNull View viewDeliveryInfoDivider,
      @NonNull TextView tvDeliveryInfoTitle,
      @NonNull Group groupDeliveryInfo,
      @NonNull TextView tvInstantReductionTags,
      @NonNull TextView tvDeliveryName,
      @NonNull TextView tvPayFee,
      @NonNull TextView tvPayFeeDetail,
      @NonNull TextView tvTradeNoTitle,
      @NonNull TextView tvTradeNo,
      @NonNull Group groupCourierInfo,
      @NonNull TextView tvCourierName,
      @NonNull TextView tvCourierTel,
      @NonNull TextView btnBlock) {
    // Each field is assigned exactly once here and, being final, never changes, so a binding
    // always refers to the views of the tree it was built from.
    this.rootView = rootView;
    this.rlHead = rlHead;
    this.mapView = mapView;
    this.rlContent = rlContent;
    this.clContent = clContent;
    this.llBottom = llBottom;
    this.tvStatus = tvStatus;
    this.tvStatusDesc = tvStatusDesc;
    this.viewStatus = viewStatus;
    this.btnLeft = btnLeft;
    this.btnMiddle = btnMiddle;
    this.btnMain = btnMain;
    this.btnPrint = btnPrint;
    this.tvTimeTitle = tvTimeTitle;
    this.tvTimeSubTime = tvTimeSubTime;
    this.tvLocationException = tvLocationException;
    this.ivOrderFrom = ivOrderFrom;
    this.tvOrderMark = tvOrderMark;
    this.tvGetIcon = tvGetIcon;
    this.tvGetAddress = tvGetAddress;
    this.tvGetName = tvGetName;
    this.tvCustomerIcon = tvCustomerIcon;
    this.tvCustomerAddress = tvCustomerAddress;
    this.tvCustomerNameTel = tvCustomerNameTel;
    this.tvContact = tvContact;
    this.tvPayStatus = tvPayStatus;
    this.tvOrderPrice = tvOrderPrice;
    this.tvDistance = tvDistance;
    this.rvOrderContent = rvOrderContent;
    this.tvOrderContent = tvOrderContent;
    this.groupPhoto = groupPhoto;
    this.rvPhoto = rvPhoto;
    this.tvPhotoCount = tvPhotoCount;
    this.groupOrderNote = groupOrderNote;
    this.tvOrderNote = tvOrderNote;
    this.tvOrderSendTime = tvOrderSendTime;
    this.tvOrderWeight = tvOrderWeight;
    this.tvOrderWeightValue = tvOrderWeightValue;
    this.groupOrderNo = groupOrderNo;
    this.tvOrderNo = tvOrderNo;
    this.tvCopyOrderNo = tvCopyOrderNo;
    this.tvOrderCreateTime = tvOrderCreateTime;
    this.tvPictureProof = tvPictureProof;
    this.tvPictureProofValue = tvPictureProofValue;
    this.viewDeliveryInfoDivider = viewDeliveryInfoDivider;
    this.tvDeliveryInfoTitle = tvDeliveryInfoTitle;
    this.groupDeliveryInfo = groupDeliveryInfo;
    this.tvInstantReductionTags = tvInstantReductionTags;
    this.tvDeliveryName = tvDeliveryName;
    this.tvPayFee = tvPayFee;
    this.tvPayFeeDetail = tvPayFeeDetail;
    this.tvTradeNoTitle = tvTradeNoTitle;
    this.tvTradeNo = tvTradeNo;
    this.groupCourierInfo = groupCourierInfo;
    this.tvCourierName = tvCourierName;
    this.tvCourierTel = tvCourierTel;
    this.btnBlock = btnBlock;
  }

  /**
   * Returns the root as CoordinatorLayout, narrower than the View declared by ViewBinding, so
   * callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against any
   * container and the tree is attached nowhere.
   */
  @NonNull
  public static OrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attach stays false so inflate returns the
    // layout's own root, which bind must receive, rather than the parent.
    View root = inflater.inflate(R.layout.order_detail_activity, parent, false);
    // Attaching is done by hand; with attachToParent true the parent must be non-null because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same binding results whether or not the root was attached to the parent.
    return bind(root);
  }

  /**
   * Fills the binding from an existing tree; rootView must be a CoordinatorLayout and must contain
   * every id looked up below.
   */
  @NonNull
  public static OrderDetailActivityBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Any break jumps past this labelled block to the throw at the end; only a complete pass of
    // all 56 lookups reaches the return inside it.
    missingId: {
      id = R.id.rl_head;
      // The header is looked up as a plain View because it is not stored itself; it is handed
      // straight to the nested bind.
      View rlHead = ViewBindings.findChildViewById(rootView, id);
      if (rlHead == null) {
        break missingId;
      }
      // The nested binding is built at once, before map_view is checked, so an exception thrown
      // inside HeadBarLayoutBinding.bind leaves this method directly and skips the missing-id
      // message below.
      HeadBarLayoutBinding binding_rlHead = HeadBarLayoutBinding.bind(rlHead);

      id = R.id.map_view;
      // findChildViewById returns null when no view beneath rootView has the id; otherwise the
      // generic result is cast to the declared class on assignment.
      KeloopMapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_content;
      // Typed NestedScrollView; a different class at rl_content makes the assignment's cast throw
      // ClassCastException rather than the missing-id error.
      NestedScrollView rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_status_desc;
      TextView tvStatusDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStatusDesc == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_middle;
      TextView btnMiddle = ViewBindings.findChildViewById(rootView, id);
      if (btnMiddle == null) {
        break missingId;
      }

      id = R.id.btn_main;
      TextView btnMain = ViewBindings.findChildViewById(rootView, id);
      if (btnMain == null) {
        break missingId;
      }

      id = R.id.btn_print;
      TextView btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.tv_time_title;
      TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeTitle == null) {
        break missingId;
      }

      id = R.id.tv_time_sub_time;
      TextView tvTimeSubTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeSubTime == null) {
        break missingId;
      }

      id = R.id.tv_location_exception;
      TextView tvLocationException = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationException == null) {
        break missingId;
      }

      id = R.id.iv_order_from;
      ImageView ivOrderFrom = ViewBindings.findChildViewById(rootView, id);
      if (ivOrderFrom == null) {
        break missingId;
      }

      id = R.id.tv_order_mark;
      TextView tvOrderMark = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderMark == null) {
        break missingId;
      }

      id = R.id.tv_get_icon;
      TextView tvGetIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvGetIcon == null) {
        break missingId;
      }

      id = R.id.tv_get_address;
      TextView tvGetAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvGetAddress == null) {
        break missingId;
      }

      id = R.id.tv_get_name;
      TextView tvGetName = ViewBindings.findChildViewById(rootView, id);
      if (tvGetName == null) {
        break missingId;
      }

      id = R.id.tv_customer_icon;
      TextView tvCustomerIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerIcon == null) {
        break missingId;
      }

      id = R.id.tv_customer_address;
      TextView tvCustomerAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerAddress == null) {
        break missingId;
      }

      id = R.id.tv_customer_name_tel;
      TextView tvCustomerNameTel = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomerNameTel == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tv_pay_status;
      TextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPayStatus == null) {
        break missingId;
      }

      id = R.id.tv_order_price;
      TextView tvOrderPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderPrice == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      // Lookups run in the field order of this class, so with several ids absent only the earliest
      // in this sequence is reported, and once it is added the next absent one is reported.
      id = R.id.rv_order_content;
      RecyclerView rvOrderContent = ViewBindings.findChildViewById(rootView, id);
      if (rvOrderContent == null) {
        break missingId;
      }

      id = R.id.tv_order_content;
      TextView tvOrderContent = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderContent == null) {
        break missingId;
      }

      // Example: if group_photo is absent while the 29 ids before it are present, the break here
      // leaves id as group_photo, the message names it, and the 26 later ids are never checked.
      id = R.id.group_photo;
      Group groupPhoto = ViewBindings.findChildViewById(rootView, id);
      if (groupPhoto == null) {
        break missingId;
      }

      id = R.id.rv_photo;
      RecyclerView rvPhoto = ViewBindings.findChildViewById(rootView, id);
      if (rvPhoto == null) {
        break missingId;
      }

      id = R.id.tv_photo_count;
      TextView tvPhotoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoCount == null) {
        break missingId;
      }

      // Groups are found by id like every other view, so a layout without this Group's id makes
      // bind fail here even if the views it references remain.
      id = R.id.group_order_note;
      Group groupOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (groupOrderNote == null) {
        break missingId;
      }

      id = R.id.tv_order_note;
      TextView tvOrderNote = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNote == null) {
        break missingId;
      }

      id = R.id.tv_order_send_time;
      TextView tvOrderSendTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderSendTime == null) {
        break missingId;
      }

      id = R.id.tv_order_weight;
      TextView tvOrderWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderWeight == null) {
        break missingId;
      }

      id = R.id.tv_order_weight_value;
      TextView tvOrderWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderWeightValue == null) {
        break missingId;
      }

      // A Group lookup is a required check like the others: a layout without group_order_no fails
      // bind even if tv_order_no exists.
      id = R.id.group_order_no;
      Group groupOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (groupOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_no;
      TextView tvOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_copy_order_no;
      TextView tvCopyOrderNo = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyOrderNo == null) {
        break missingId;
      }

      id = R.id.tv_order_create_time;
      TextView tvOrderCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_picture_proof;
      TextView tvPictureProof = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureProof == null) {
        break missingId;
      }

      id = R.id.tv_picture_proof_value;
      TextView tvPictureProofValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPictureProofValue == null) {
        break missingId;
      }

      id = R.id.view_delivery_info_divider;
      View viewDeliveryInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDeliveryInfoDivider == null) {
        break missingId;
      }

      id = R.id.tv_delivery_info_title;
      TextView tvDeliveryInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryInfoTitle == null) {
        break missingId;
      }

      id = R.id.group_delivery_info;
      Group groupDeliveryInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupDeliveryInfo == null) {
        break missingId;
      }

      id = R.id.tv_instant_reduction_tags;
      TextView tvInstantReductionTags = ViewBindings.findChildViewById(rootView, id);
      if (tvInstantReductionTags == null) {
        break missingId;
      }

      id = R.id.tv_delivery_name;
      TextView tvDeliveryName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeliveryName == null) {
        break missingId;
      }

      id = R.id.tv_pay_fee;
      TextView tvPayFee = ViewBindings.findChildViewById(rootView, id);
      if (tvPayFee == null) {
        break missingId;
      }

      id = R.id.tv_pay_fee_detail;
      TextView tvPayFeeDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPayFeeDetail == null) {
        break missingId;
      }

      id = R.id.tv_trade_no_title;
      TextView tvTradeNoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeNoTitle == null) {
        break missingId;
      }

      id = R.id.tv_trade_no;
      TextView tvTradeNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTradeNo == null) {
        break missingId;
      }

      id = R.id.group_courier_info;
      Group groupCourierInfo = ViewBindings.findChildViewById(rootView, id);
      if (groupCourierInfo == null) {
        break missingId;
      }

      id = R.id.tv_courier_name;
      TextView tvCourierName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourierName == null) {
        break missingId;
      }

      id = R.id.tv_courier_tel;
      TextView tvCourierTel = ViewBindings.findChildViewById(rootView, id);
      if (tvCourierTel == null) {
        break missingId;
      }

      // Last of the 56 lookups; passing it means every required view exists.
      id = R.id.btn_block;
      TextView btnBlock = ViewBindings.findChildViewById(rootView, id);
      if (btnBlock == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing id is reported before a
      // wrong root type, which surfaces as ClassCastException.
      return new OrderDetailActivityBinding((CoordinatorLayout) rootView,
          binding_rlHead,
          mapView,
          rlContent,
          clContent,
          llBottom,
          tvStatus,
          tvStatusDesc,
          viewStatus,
          btnLeft,
          btnMiddle,
          btnMain,
          btnPrint,
          tvTimeTitle,
          tvTimeSubTime,
          tvLocationException,
          ivOrderFrom,
          tvOrderMark,
          tvGetIcon,
          tvGetAddress,
          tvGetName,
          tvCustomerIcon,
          tvCustomerAddress,
          tvCustomerNameTel,
          tvContact,
          tvPayStatus,
          tvOrderPrice,
          tvDistance,
          rvOrderContent,
          tvOrderContent,
          groupPhoto,
          rvPhoto,
          tvPhotoCount,
          groupOrderNote,
          tvOrderNote,
          tvOrderSendTime,
          tvOrderWeight,
          tvOrderWeightValue,
          groupOrderNo,
          tvOrderNo,
          tvCopyOrderNo,
          tvOrderCreateTime,
          tvPictureProof,
          tvPictureProofValue,
          viewDeliveryInfoDivider,
          tvDeliveryInfoTitle,
          groupDeliveryInfo,
          tvInstantReductionTags,
          tvDeliveryName,
          tvPayFee,
          tvPayFeeDetail,
          tvTradeNoTitle,
          tvTradeNo,
          groupCourierInfo,
          tvCourierName,
          tvCourierTel,
          btnBlock);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception type and message prefix are used whichever of the 56 ids failed,
    // including rl_head.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
