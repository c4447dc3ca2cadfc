/*
 * Shows a list of plan items under an optional banner in a RecyclerView, with date section headers
 * between groups of days. One layout is inflated for every row, and each bind shows either its
 * banner area or its plan area. The setters and updateSeeCounts change the stored data, call
 * notifyDataSetChanged, and then call the data-changed listener. Binding then reads that data and
 * works out each row's date header by comparing its plan's day label with the previous plan's. All
 * three listeners are lateinit, so each must be set before the calls that use it.
 */
package com.evdanix.qingwa.gongkao.adapter

import android.content.Context
import android.support.v4.util.ArrayMap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.evdanix.image.util.ImageUriUtils
import com.evdanix.qingwa.gongkao.R
import com.evdanix.qingwa.gongkao.utils.AppUtils2
import com.evdanix.qwcore.entity.ADBannerEntity
import com.evdanix.qwcore.entity.PlanEntity
import com.evdanix.qwcore.launch.ImageUrlUtils
import com.evdanix.qwcore.view.BannerImageLoader.BannerClickListener
import com.evdanix.qwcore.view.QWBannerView
import com.facebook.drawee.view.SimpleDraweeView
import com.jakewharton.rxbinding2.view.RxView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.TimeUnit

class PlanAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dateSeparator = "."
    /**
     * Date strings from this format are compared as text and split on dateSeparator, so the
     * "yyyy.MM.dd" pattern and the separator must match.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd")
    private val TYPE_BANNER = 1
    private val TYPE_PLAN = 2
    private val todayLabel = "今日妙文"
    private val yesterdayLabel = "昨天"
    private val titleMaxLength = 15
    private val seeCountMax = 100000
    private val replyCountMax = 100000

    private val banners = ArrayList<ADBannerEntity>()
    private var plans = ArrayList<PlanEntity>()
    /**
     * Captured once, when the adapter is built, so the today and yesterday labels are relative to
     * that day rather than the current clock.
     */
    private val nowDateStr = TimeUtils.getNowString(dateFormat)
    /**
     * One banner view is shared by whichever row holds the banner; it stays null until the first
     * banner row is bound.
     */
    private var bannerView: QWBannerView? = null
    private lateinit var onBannerClickListener: BannerClickListener

    private lateinit var onPlanClickListener: OnPlanClickListener
    private lateinit var onNotifyDataSetChangedListener: OnNotifyDataSetChangedListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder as a PlanViewHolder, so this only guards the
        // cast.
        if (holder !is PlanViewHolder) return

        // The banner, when present, occupies the first row
        var truePosition = holder.adapterPosition
        // On the banner row this gives -1, which leaves both entities below null.
        if (hasBanner()) {
            truePosition--
        }

        // A plan row, which is any row when there are no banners, or any row after row 0 when
        // there are.
        if (!hasBanner() || holder.adapterPosition != 0) {
            holder.bannerContainer.visibility = View.GONE
            holder.itemContainer.visibility = View.VISIBLE
            // Clearing the container drops the shared banner view if this recycled row held it, so
            // it can be moved again later.
            holder.bannerContainer.removeAllViews()
            val planEntity = plans[truePosition]

            // throttleFirst passes on only the first click in each 2-second window, so a double
            // tap opens the plan once.
            RxView.clicks(holder.itemContainer)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe {
                        onPlanClickListener.onPlanClick(planEntity)
                    }

            holder.titleView.text = AppUtils2.ellipsize(planEntity.title, titleMaxLength)

            holder.imageView.setImageURI(ImageUriUtils.toImageUri(ImageUrlUtils.toImageUrl(planEntity.photo)))

            holder.seeCountView.text = formatCount(planEntity.seeCount, seeCountMax)

            holder.replyCountView.text = formatCount(planEntity.replyCount, replyCountMax)

            if (planEntity.isTop == 1) {
                holder.topMarkerView.visibility = View.VISIBLE
            } else {
                holder.topMarkerView.visibility = View.GONE
            }
        } else {
            holder.bannerContainer.visibility = View.VISIBLE
            holder.itemContainer.visibility = View.GONE

            // The first banner bind adopts this holder's own banner view as the shared one. Later
            // binds move that view here, detaching it from its old parent first, because Android
            // does not allow a view to be added while it still has a parent.
            if (bannerView == null) {
                bannerView = holder.bannerView
            } else {
                holder.bannerContainer.removeAllViews()
                (bannerView!!.parent as? ViewGroup)?.removeView(bannerView)
                holder.bannerContainer.addView(bannerView)
            }
            val shownBanner = bannerView!!

            shownBanner.setOnClickBannerListener(onBannerClickListener)
                    .setImages(banners)
                    .start()

            val layoutParams = shownBanner.layoutParams
            // With a 1080 px screen at density 3, this is (1080 - 120) / 3.7222223 = 257.9,
            // truncated to 257, plus 3, giving 260 px.
            layoutParams.height = ((ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)) / 3.7222223f).toInt() + ConvertUtils.dp2px(1f)
            shownBanner.layoutParams = layoutParams

            val bannerContainerLayoutParams = holder.bannerContainer.layoutParams
            // The container's padding is added so the whole banner height stays visible inside it.
            bannerContainerLayoutParams.height = layoutParams.height + holder.bannerContainer.paddingTop + holder.bannerContainer.paddingBottom
            holder.bannerContainer.layoutParams = bannerContainerLayoutParams

            shownBanner.setRadius(ConvertUtils.dp2px(9f).toFloat())
        }

        // Both stay null on the banner row. For the first plan, only the previous entity is null.
        var preEntity: PlanEntity? = null
        var nowEntity: PlanEntity? = null

        if (truePosition == 0) {
            nowEntity = plans[truePosition]
        } else if (truePosition > 0) {
            nowEntity = plans[truePosition]
            preEntity = plans[truePosition - 1]
        }

        // For example, with a banner and a first plan dated today, the banner row shows the header
        // and the plan row does not, because the null entity's label is also today.
        if (shouldShowDateHeader(preEntity, nowEntity)) {
            holder.dayLayout.visibility = View.VISIBLE
        } else {
            holder.dayLayout.visibility = View.GONE
        }

        holder.dayView.text = getDateLabel(nowEntity)
        holder.dateView.text = getDisplayDate(nowEntity)

        // The top spacer is shown only when row 0 has a date header. The bottom spacer is shown on
        // row 0 in every case.
        if (holder.adapterPosition == 0) {
            if (!shouldShowDateHeader(preEntity, nowEntity)) {
                holder.firstEmptyView.visibility = View.GONE
            } else {
                holder.firstEmptyView.visibility = View.VISIBLE
            }

            holder.firstTitleBottomEmptyView.visibility = View.VISIBLE
        } else {
            holder.firstEmptyView.visibility = View.GONE
            holder.firstTitleBottomEmptyView.visibility = View.GONE
        }
    }

    /**
     * A null plan counts as today. Pinned plans are always labelled today, whatever their time.
     */
    private fun getDateLabel(planEntity: PlanEntity?): String {
        if (planEntity == null) return todayLabel

        val planDateStr = TimeUtils.millis2String(planEntity.timeTag, dateFormat)
        // Kotlin's split takes the string literally, not as a regex, so "yyyy.MM.dd" gives three
        // parts.
        val planDateStrList = planDateStr.split(dateSeparator)

        val calendar = Calendar.getInstance()
        calendar.time = dateFormat.parse(nowDateStr)
        // Yesterday is worked out from the stored date, so month and year boundaries come from
        // Calendar.
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        val yesterdayDateStr = dateFormat.format(calendar.time)

        return if (planDateStr == nowDateStr || planEntity.isTop == 1) {
            todayLabel
        } else if (planDateStr == yesterdayDateStr) {
            yesterdayLabel
        } else {
            // Older days show only the month and day parts, joined by the separator.
            planDateStrList[1] + dateSeparator + planDateStrList[2]
        }
    }

    /**
     * Returns the full date for today or yesterday headers, and an empty string for older days.
     */
    private fun getDisplayDate(planEntity: PlanEntity?): String {
        val dateLabel = getDateLabel(planEntity)
        return when (dateLabel) {
            todayLabel -> nowDateStr
            // The yesterday label only comes from a non-null entity, so the !! cannot fail here.
            yesterdayLabel -> TimeUtils.millis2String(planEntity!!.timeTag, dateFormat)
            else -> ""
        }
    }

    /**
     * The case where both entities are null is the banner row. It shows a header only if the first
     * plan is labelled today.
     */
    private fun shouldShowDateHeader(preEntity: PlanEntity?, nowEntity: PlanEntity?): Boolean {
        var result = true
        if (preEntity == null && nowEntity == null) {
            if (plans.size > 0 && getDateLabel(plans[0]) == todayLabel) {
                result = true
            } else {
                result = false
            }
        } else if (hasBanner()) {
            // With a banner, a null previous entity counts as today. So the first plan gets a
            // header only if its day is not today.
            result = (getDateLabel(preEntity) != getDateLabel(nowEntity))
        } else {
            // Without a banner, the first plan always starts a section.
            result = if (preEntity == null) {
                true
            } else {
                getDateLabel(preEntity) != getDateLabel(nowEntity)
            }
        }

        return result
    }

    /**
     * Zero or negative counts are shown as blank. Counts above the cap are clipped, so 150000 with
     * a cap of 100000 gives "100000+".
     */
    private fun formatCount(count: Int, countMax: Int): String {
        return if (count <= 0) {
            ""
        } else if (count <= countMax) {
            count.toString()
        } else {
            countMax.toString() + "+"
        }
    }

    fun setOnBannerClickListener(listener: BannerClickListener) {
        this.onBannerClickListener = listener
    }

    fun setOnPlanClickListener(listener: OnPlanClickListener) {
        this.onPlanClickListener = listener
    }

    /**
     * The map values are added to the existing counts, matched by plan id. Plans with no entry in
     * the map are left unchanged.
     */
    fun updateSeeCounts(idMap: ArrayMap<Int, Int>) {
        for (planEntity in plans) {
            val seeCount = idMap[planEntity.id]
            if (seeCount != null) {
                planEntity.seeCount += seeCount
            }
        }
        notifyDataSetChanged()
        onNotifyDataSetChangedListener.onCall()
    }

    /**
     * Appended plans are not deduplicated, and the merged list is then sorted again as a new list.
     */
    fun addPlans(plans: List<PlanEntity>) {
        this.plans.addAll(plans)
        this.plans = sortPlans(this.plans)
        notifyDataSetChanged()
        onNotifyDataSetChangedListener.onCall()
    }

    /**
     * Replaces all banners. Going from empty to non-empty or back shifts every plan row by one
     * position.
     */
    fun setBanners(adBanners: List<ADBannerEntity>) {
        banners.clear()
        banners.addAll(adBanners)
        notifyDataSetChanged()
        onNotifyDataSetChangedListener.onCall()
    }

    fun setPlans(plans: List<PlanEntity>) {
        this.plans.clear()
        this.plans.addAll(plans)
        this.plans = sortPlans(this.plans)
        notifyDataSetChanged()
        onNotifyDataSetChangedListener.onCall()
    }

    /**
     * viewType is ignored. Banner and plan rows share one layout and switch visibility when bound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_plan_plan, parent, false)
        return PlanViewHolder(view)
    }

    /**
     * One extra row is counted for the banner when any banners are set.
     */
    override fun getItemCount() = if (hasBanner()) plans.size + 1 else plans.size

    override fun getItemViewType(position: Int): Int {
        return if (hasBanner() && position == 0) TYPE_BANNER else TYPE_PLAN
    }

    private fun hasBanner() = !banners.isEmpty()

    // Pinned plans come first; each group is ordered newest first
    private fun sortPlans(entities: ArrayList<PlanEntity>): ArrayList<PlanEntity> {
        // Always returns a new list, which is empty for empty input.
        val result = ArrayList<PlanEntity>()

        if (!entities.isEmpty()) {
            val topPlans = ArrayList<PlanEntity>()
            val normalPlans = ArrayList<PlanEntity>()

            // Only an isTop value of exactly 1 counts as pinned.
            for (entity in entities) {
                if (entity.isTop == 1) {
                    topPlans.add(entity)
                } else {
                    normalPlans.add(entity)
                }
            }

            sortPlansByTime(topPlans)
            sortPlansByTime(normalPlans)

            result.addAll(topPlans)
            result.addAll(normalPlans)
        }

        return result
    }

    /**
     * Orders by timeTag descending, so the newest plans come first.
     */
    private object PlanTimeComparator : Comparator<PlanEntity> {
        override fun compare(first: PlanEntity, second: PlanEntity): Int {
            return compareByTimeTag(first, second)
        }

        private fun compareByTimeTag(first: PlanEntity, second: PlanEntity): Int {
            val firstTimeTag = first.timeTag
            val secondTimeTag = second.timeTag

            return if (firstTimeTag > secondTimeTag) {
                -1
            } else if (firstTimeTag == secondTimeTag) {
                0
            } else {
                1
            }
        }
    }

    /**
     * Null or empty lists are left as they are. Collections.sort is stable, so plans with equal
     * times keep their incoming order.
     */
    fun sortPlansByTime(planEntities: MutableList<PlanEntity>?) {
        if (planEntities == null || planEntities.size == 0) return

        Collections.sort(planEntities, PlanTimeComparator)
    }

    /**
     * Each findViewById is forced with !!, so a layout missing any of these ids fails when the
     * holder is created.
     */
    private inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.item_plan_title_tv)!!
        val dayView = itemView.findViewById<TextView>(R.id.item_plan_day_tv)!!
        val dateView = itemView.findViewById<TextView>(R.id.item_plan_date_tv)!!
        val seeCountView = itemView.findViewById<TextView>(R.id.item_plan_see_count_tv)!!
        val replyCountView = itemView.findViewById<TextView>(R.id.item_plan_reply_count_tv)!!
        val imageView = itemView.findViewById<SimpleDraweeView>(R.id.item_plan_image_sdv)!!
        val topMarkerView = itemView.findViewById<SimpleDraweeView>(R.id.item_plan_top_marker_sdv)!!
        val bannerView = itemView.findViewById<QWBannerView>(R.id.item_plan_banner_qwbv)!!
        val bannerContainer = itemView.findViewById<FrameLayout>(R.id.item_plan_banner_fl)!!
        val firstEmptyView = itemView.findViewById<View>(R.id.item_plan_first_empty)!!
        val itemContainer = itemView.findViewById<View>(R.id.item_plan_cl)!!
        val dayLayout = itemView.findViewById<RelativeLayout>(R.id.item_plan_day_rl)!!
        val firstTitleBottomEmptyView = itemView.findViewById<View>(R.id.item_plan_first_title_bottom_empty)!!
    }

    /**
     * Must be called before setPlans, addPlans, setBanners or updateSeeCounts, because each of
     * them calls this listener.
     */
    fun setOnNotifyDataSetChangedListener(listener: OnNotifyDataSetChangedListener) {
        onNotifyDataSetChangedListener = listener
    }

    interface OnPlanClickListener {
        fun onPlanClick(planEntity: PlanEntity)
    }

    /**
     * Called after every data change, right after notifyDataSetChanged.
     */
    interface OnNotifyDataSetChangedListener {
        fun onCall()
    }
}
