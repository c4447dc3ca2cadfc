/*
 * Feeds a RecyclerView with one banner row followed by one card per goods entry. Each card is
 * bound either as goods for sale or as one of the user's own courses, depending on the mode fixed
 * at construction. Callers push data through setGoods and setBanners, which copy into
 * adapter-owned lists and rebind every row. Position 0 always maps to the banner holder and
 * position p of 1 or more to goods index p−1, so the row count is the goods count plus one. Card
 * binding resets shared views first, then hands off to helper binders that switch price, promotion
 * and progress views on and off.
 */
package com.evdanix.qingwa.course.todaycourse.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.evdanix.base.utils.ScreenUtils2;
import com.evdanix.qingwa.course.CourseResources;
import com.evdanix.qingwa.course.GlideHelper;
import com.evdanix.qingwa.course.todaycourse.event.ItemClickListener;
import com.evdanix.qwcore.AppResources;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.entity.GoodsEntity;
import com.evdanix.qwcore.entity.TeacherImageEntity;
import com.evdanix.qwcore.helper.ApplicationHolder;
import com.evdanix.qwcore.helper.FrescoImageHelper;
import com.evdanix.qwcore.launch.CommonUtils;
import com.evdanix.qwcore.launch.ImageUrlUtils;
import com.evdanix.qwcore.view.BannerImageLoader;
import com.evdanix.qwcore.view.PileLayout;
import com.evdanix.qwcore.view.QWBannerView;
import com.facebook.drawee.view.SimpleDraweeView;

import image.glide.transform.corner.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

/**
 * Holders are reused, so every bind must set each view it touches; bindCourse relies on
 * onBindViewHolder having reset the top-title views before it runs.
 */
public class TodayCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Banner click callback, replaced on each setBanners call and attached to the banner view at
     * bind time.
     */
    BannerImageLoader.BannerClickListener bannerListener;
    private final int TYPE_BANNER = 1;
    private final int TYPE_COURSE = 2;

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Both lists are created here and not reassigned anywhere in this class, so the getters hand
     * back these same live list objects.
     */
    private List<GoodsEntity> goods = new ArrayList<>();
    private ArrayList<ADBannerEntity> banners = new ArrayList<>();

    /**
     * 0 binds cards through bindCourse; any other value binds them through bindMyCourse.
     */
    private int displayMode = 0; // 0:商品,1：我的课程

    public TodayCourseAdapter(int displayMode) {
        this.displayMode = displayMode;
    }

    public List<GoodsEntity> getGoods() {
        return goods == null ? new ArrayList<GoodsEntity>() : goods;
    }

    /**
     * Null or empty input clears the list, leaving only the banner row; elements are copied in, so
     * later changes to the caller's list do not reach the adapter until the next call.
     */
    public void setGoods(List<GoodsEntity> goods) {
        this.goods.clear();
        if (CommonUtils.isNotEmpty(goods)) {
            this.goods.addAll(goods);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces banners and listener together; notifyDataSetChanged rebinds every row, not only the
     * banner.
     */
    public void setBanners(List<ADBannerEntity> banners, BannerImageLoader.BannerClickListener listener) {
        this.bannerListener = listener;
        this.banners.clear();
        if (CommonUtils.isNotEmpty(banners)) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    public ArrayList<ADBannerEntity> getBanners() {
        return banners == null ? new ArrayList<ADBannerEntity>() : banners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(CourseResources.Layout.item_banner_layout, parent, false);
            holder = new BannerViewHolder(view);
        } else if (viewType == TYPE_COURSE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(CourseResources.Layout.item_course_layout, parent, false);
            holder = new CourseViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_BANNER) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // With no banners, the row collapses to GONE when there are goods so cards start at
            // the top, but stays INVISIBLE when there are no goods, so the row keeps its height in
            // an otherwise empty list.
            if (CommonUtils.isNotEmpty(banners)) {
                viewHolder.banner.setVisibility(View.VISIBLE);
                viewHolder.banner.setOnClickBannerListener(bannerListener);
                viewHolder.banner.setImages(banners).start();
            } else {
                if (CommonUtils.isNotEmpty(goods)) {
                    viewHolder.banner.setVisibility(View.GONE);
                } else {
                    viewHolder.banner.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            final CourseViewHolder viewHolder = (CourseViewHolder) holder;

            // Positions with no goods entry hide the card instead of reading past the list; with 3
            // goods, position 3 still reads index 2.
            if (position > goods.size()) {
                viewHolder.contentLayout.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.contentLayout.setVisibility(View.VISIBLE);
                final GoodsEntity entity = goods.get(position - 1);
                final Context context = viewHolder.courseImageView.getContext();

                int cornersRadius = ScreenUtils2.dip2px(context, 8);
                // The whole row draws in software, while the cover image gets a hardware layer
                // only on Android 5.0 or later on a device not detected as rooted; both are set on
                // every bind, so a recycled holder never keeps an earlier choice.
                viewHolder.itemView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // 低版本或已root设备使用软件绘制
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !DeviceUtils.isDeviceRooted()) {
                    viewHolder.courseImageView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } else {
                    viewHolder.courseImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                // The cover path is made absolute first; one placeholder covers loading, error and
                // null-URL cases, and only the top corners are rounded, with the 8dp radius
                // converted to pixels above.
                GlideHelper.with(context)
                        .load(ImageUrlUtils.toFullUrl(entity.getCover()))
                        .placeholder(CourseResources.Drawable.v_1_ic_list_placeholder)
                        .error(CourseResources.Drawable.v_1_ic_list_placeholder)
                        .fallback(CourseResources.Drawable.v_1_ic_list_placeholder)
                        .transform(new RoundedCornersTransform(cornersRadius, 0, RoundedCornersTransform.CornerType.TOP))
                        .into(viewHolder.courseImageView);

                bindTeachers(viewHolder, entity.getTeacherImages());

                viewHolder.keshiView.setText(entity.getClassHour() + "课时");
                // These three resets restore the plain top state before bindCourse may switch to
                // the status title; bindMyCourse never touches them, so my-course cards keep this
                // state.
                viewHolder.topView.setVisibility(View.VISIBLE);
                viewHolder.topTitleView.setVisibility(View.GONE);
                viewHolder.topTitleLayout.setVisibility(View.GONE);

                if (displayMode == 0) {
                    bindCourse(viewHolder, entity);
                } else {
                    bindMyCourse(viewHolder, entity);
                }

                // A new listener is attached on each bind so the click reports the entity at the
                // current position, passing the cover view, the entity and the fixed code 0xFF01.
                viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(viewHolder.courseImageView, entity, 0xFF01);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only these two types are produced, which onCreateViewHolder and the cast in
        // onBindViewHolder depend on.
        return position == 0 ? TYPE_BANNER : TYPE_COURSE;
    }

    @Override
    public int getItemCount() {
        // The extra row is the banner, present even when goods is empty.
        return goods.size() + 1;
    }


    /**
     * Existing avatars are removed first because the pile is reused across bindings. One avatar is
     * inflated per list entry; null entries or blank photos are still added, without an image, so
     * the pile count matches the list size.
     */
    private void bindTeachers(CourseViewHolder holder, List<TeacherImageEntity> teacherImages) {
        holder.pileLayout.removeAllViews();
        if (CommonUtils.isNotEmpty(teacherImages)) {
            for (int i = 0; i < teacherImages.size(); i++) {
                SimpleDraweeView imageView = (SimpleDraweeView) LayoutInflater.from(ApplicationHolder.getApplication()).inflate(AppResources.LayoutRes2.item_header_img, holder.pileLayout, false);
                if (teacherImages.get(i) != null && CommonUtils.isNotBlank(teacherImages.get(i).getPhoto())) {
                    FrescoImageHelper.setImage(imageView, ImageUrlUtils.toFullUrl(teacherImages.get(i).getPhoto()));
                }
                holder.pileLayout.addView(imageView);
            }

        }
    }

    /**
     * Starts from a default of the activity price in the middle and the struck-through original
     * price on the right. The type, state and overdue fields then pick one of three outcomes:
     * plain price, active promotion with end time, or sold out through bindSoldOut.
     */
    private void bindCourse(CourseViewHolder holder, GoodsEntity entity) {

        // A non-zero status swaps the top spacer for a title bar; statuses 1 and 2 each set their
        // own label.
        if (entity.getGoods_status() != 0) {
            holder.topView.setVisibility(View.GONE);
            holder.topTitleView.setVisibility(View.VISIBLE);
            holder.topTitleLayout.setVisibility(View.VISIBLE);
            if (entity.getGoods_status() == 1) {
                holder.topTitleView.setText("热销中");
            } else if (entity.getGoods_status() == 2) {
                holder.topTitleView.setText("已售罄");
            }
        }

        holder.bottomTodayLayout.setVisibility(View.VISIBLE);
        holder.bottomMyCourseLayout.setVisibility(View.GONE);
        holder.effectiveDataView.setVisibility(View.GONE);
        holder.peopleNumView.setText(entity.getStudentNum() + "人购买");

        // The activity price is the default middle text; the ordinary-goods branch below
        // overwrites it with the regular price.
        holder.bottomMiddleView.setText(CommonUtils.formatPrice(entity.getActivityPrice()+""));

        holder.bottomLeftView.setVisibility(View.GONE);
        holder.surplusGoodsView.setVisibility(View.GONE);
        holder.hourRightView.setVisibility(View.GONE);


        holder.bottomRightView.setText(entity.getPrice() + "");
        holder.courseNameView.setText(entity.getActivityName());

        // Type 0, or type 1 with state 0, shows as ordinary goods: the regular price alone in the
        // middle, no struck price, and the regular name instead of the activity name. For example,
        // type 1, state 0 and price 99 shows the formatted 99 and the plain name.
        if (entity.getType() == 0 || (entity.getType() == 1 && entity.getState() == 0)) {
            holder.activityView.setVisibility(View.GONE);
            holder.bottomRightView.setVisibility(View.GONE);
            holder.bottomMiddleView.setText(CommonUtils.formatPrice(entity.getPrice()+""));
            holder.courseNameView.setText(entity.getName());
        } else if (entity.getType() == 1) {
            holder.activityView.setText("限时抢购");
            // Overdue 0 keeps the flash sale live, with badge, struck price, countdown from the
            // end time and remaining stock; any other value falls through to the sold-out layout.
            if (entity.getOverdue() == 0) {
                holder.bottomRightView.setVisibility(View.VISIBLE);
                holder.activityView.setVisibility(View.VISIBLE);
                holder.surplusGoodsView.setVisibility(View.VISIBLE);
                holder.hourRightView.setVisibility(View.VISIBLE);
                holder.hourRightView.setText(CommonUtils.formatEndTime(entity.getEndDateTime()));
                holder.surplusGoodsView.setText("仅剩" + entity.getOverplusCount() + "个");
            } else {
                bindSoldOut(holder, entity);
            }
        } else if (entity.getType() == 2) {
            // Share-buy shows the badge, end time and struck price but leaves the remaining-stock
            // label hidden from the defaults above.
            if (entity.getOverdue() == 0) {
                holder.activityView.setText("分享购");
                holder.hourRightView.setVisibility(View.VISIBLE);
                holder.hourRightView.setText(CommonUtils.formatEndTime(entity.getEndDateTime()));
                holder.activityView.setVisibility(View.VISIBLE);
                holder.bottomRightView.setVisibility(View.VISIBLE);
            } else {
                bindSoldOut(holder, entity);
            }
        }
    }

    /**
     * Hides both bottom price layouts and the activity badge, showing validity text and study
     * progress instead.
     */
    private void bindMyCourse(CourseViewHolder holder, GoodsEntity entity) {
        holder.activityView.setVisibility(View.GONE);
        holder.bottomTodayLayout.setVisibility(View.GONE);
        holder.bottomMyCourseLayout.setVisibility(View.GONE);
        holder.effectiveDataView.setVisibility(View.VISIBLE);
        holder.courseNameView.setText(entity.getName());
        // Only overdue 1 counts as expired: the name is greyed, validity is formatted from 0 days
        // and the expired stamp shows. Any other value shows the remaining days and restores the
        // dark name colour, which matters on a recycled holder.
        if (entity.getOverdue() == 1) {
            // 课程过期
            holder.effectiveDataView.setText(CommonUtils.formatValidDays(0));
            holder.courseNameView.setTextColor(0xFF999999);

            holder.myCourseStampView.setVisibility(View.VISIBLE);
        } else {
            holder.courseNameView.setTextColor(0xFF111111);
            // 课程未过期
            holder.effectiveDataView.setText(CommonUtils.formatValidDays(entity.getSurDays()));

            holder.myCourseStampView.setVisibility(View.GONE);

        }
        holder.studyProgressView.setText("学习进度" + entity.getProgress() + "%");
        // Progress is read as a percentage, so the maximum is fixed at 100; a progress of 40 fills
        // 40 of 100 and the label shows 40%.
        holder.progressBar.setMax(100);
        holder.progressBar.setProgress(entity.getProgress());
    }

    /**
     * Keeps the activity price visible on the left while the middle shows the sold-out text and
     * the badge and struck price are hidden.
     */
    private void bindSoldOut(CourseViewHolder holder, GoodsEntity entity) {
        holder.activityView.setVisibility(View.GONE);
        holder.bottomRightView.setVisibility(View.GONE);
        holder.bottomMiddleView.setText("抢光啦");
        holder.bottomLeftView.setVisibility(View.VISIBLE);
        holder.bottomLeftView.setText(CommonUtils.formatPrice(entity.getActivityPrice() + ""));
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        QWBannerView banner;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The banner height set below is computed once per holder: screen width minus 40dp,
            // divided by 3.7222223 and truncated, plus 1dp. On a 1080px-wide screen at density 3:
            // (1080 − 120) / 3.7222223 ≈ 257.9, truncated to 257, plus 3 gives 260px.
            banner = (QWBannerView) itemView.findViewById(CourseResources.Id.view_banner);
            // 按固定宽高比计算banner高度
            banner.getLayoutParams().height = (int) (((float) (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40))) / 3.7222223F) + ConvertUtils.dp2px(1);
        }
    }

    /**
     * Looks up every view once at creation; the backgrounds and paint flags set here persist
     * across all later bindings of this holder.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {
        TextView activityView;
        TextView bottomRightView;
        TextView bottomLeftView;
        TextView bottomMiddleView;
        TextView hourRightView;
        TextView surplusGoodsView;
        TextView courseNameView;
        ImageView courseImageView;
        TextView peopleNumView;
        TextView keshiView;
        RelativeLayout contentLayout;
        PileLayout pileLayout;
        View topView;
        RelativeLayout topTitleLayout;
        TextView topTitleView;
        RelativeLayout bottomMyCourseLayout;
        RelativeLayout bottomTodayLayout;
        ImageView myCourseStampView;
        TextView effectiveDataView;
        TextView studyProgressView;
        ProgressBar progressBar;

        public CourseViewHolder(View itemView) {
            super(itemView);
            effectiveDataView = (TextView) itemView.findViewById(CourseResources.Id.tv_effective_data);
            bottomTodayLayout = (RelativeLayout) itemView.findViewById(CourseResources.Id.rl_bottom_today_course);
            bottomMyCourseLayout = (RelativeLayout) itemView.findViewById(CourseResources.Id.rl_bottom_my_course);

            progressBar = (ProgressBar) itemView.findViewById(CourseResources.Id.progressBar);
            hourRightView = (TextView) itemView.findViewById(CourseResources.Id.tv_hour_right);
            surplusGoodsView = (TextView) itemView.findViewById(CourseResources.Id.tv_surplus_goods);
            bottomMiddleView = (TextView) itemView.findViewById(CourseResources.Id.tv_bottom_middle);
            bottomLeftView = (TextView) itemView.findViewById(CourseResources.Id.tv_bottom_left);
            courseNameView = (TextView) itemView.findViewById(CourseResources.Id.tv_course_name);
            peopleNumView = (TextView) itemView.findViewById(CourseResources.Id.tv_people_num);
            keshiView = (TextView) itemView.findViewById(CourseResources.Id.tv_keshi);

            contentLayout = (RelativeLayout) itemView.findViewById(CourseResources.Id.rl_content);
            contentLayout.setBackground(CommonUtils.createRoundBackground(9, "ffffff"));
            pileLayout = (PileLayout) itemView.findViewById(CourseResources.Id.pile_view);
            bottomRightView = (TextView) itemView.findViewById(CourseResources.Id.tv_bottom_right);
            // The strike-through is set only here, so all text bottomRightView shows, including
            // the original price from bindCourse, appears crossed out.
            bottomRightView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            courseImageView = (ImageView) itemView.findViewById(CourseResources.Id.sdv_course_img);
            activityView = (TextView) itemView.findViewById(CourseResources.Id.tv_activity);
            activityView.setBackground(CommonUtils.createTranslucentRoundBackground(25, "000000", 170));

            topTitleLayout = (RelativeLayout) itemView.findViewById(CourseResources.Id.rl_top_title_layout);
            topTitleView = (TextView) itemView.findViewById(CourseResources.Id.tv_top_title);
            topView = itemView.findViewById(CourseResources.Id.view_top_view);

            studyProgressView = (TextView) itemView.findViewById(CourseResources.Id.tv_study_progress);
            myCourseStampView = (ImageView) itemView.findViewById(CourseResources.Id.iv_mycourse_guoqi);
        }
    }
}
