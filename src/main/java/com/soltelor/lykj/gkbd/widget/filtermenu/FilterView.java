/*
 * Draws a header row of five filter sections over a drop-down panel that slides in beneath them,
 * with a dimming mask behind it. A header tap only records the section in filterPosition and
 * reports it through OnFilterClickListener; onClick never calls show. show(position) opens or
 * switches the panel. It highlights that section, turns its arrow and fills the shared ListView
 * from the FilterData passed earlier to setFilterData. Picking a row hands its FilterEntity to
 * that section's item listener and calls hide, which clears both position fields and slides the
 * panel back up. show and hide share isShowing, filterPosition, lastFilterPosition and panelHeight
 * to decide between toggling, switching and animating.
 */
package com.soltelor.lykj.gkbd.widget.filtermenu;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltelor.lykj.gkbd.R;

public class FilterView extends LinearLayout implements View.OnClickListener {

    /**
     * Bound in initView. Each header section is a LinearLayout holding a title TextView and an
     * arrow ImageView, and the section layouts are the click targets wired in initListener.
     */
    TextView tvCategoryTitle;
    ImageView ivCategoryArrow;
    LinearLayout llCategory;
    TextView tvBrandTitle;
    ImageView ivBrandArrow;
    LinearLayout llBrand;
    TextView tvMonpayTitle;
    ImageView ivMonpayArrow;
    LinearLayout llMonpay;
    TextView tvSortTitle;
    ImageView ivSortArrow;
    LinearLayout llSort;
    TextView tvFilterTitle;
    ImageView ivFilterArrow;
    LinearLayout llFilter;
    LinearLayout llHeadLayout;
    /**
     * Tapping the mask closes the panel. The panel holds filter_lv, filter_grid and
     * filter_sure_tv; the four list sections make filter_lv visible and hide the grid and the
     * confirm button.
     */
    View viewMaskBg;
    RelativeLayout llContentListView;
    ListView filter_lv;
    GridView filter_grid;
    TextView filter_sure_tv;

    /**
     * Replaced with a new adapter each time a list section is shown, so it always reflects the
     * list read at that moment.
     */
    private FilterViewLvAdapter lvAdapter;
    private FilterViewGridAdapter gridAdapter;

    /**
     * Codes shared by onClick, show, rotateArrowUp, rotateArrowDown and the callbacks; -1 in
     * filterPosition or lastFilterPosition means no section.
     */
    public static final int POSITION_SORT = 0;//排序
    public static final int POSITION_BRAND = 1;//品牌
    public static final int POSITION_CATEGORY = 2;//类别
    public static final int POSITION_MONPAY = 3;//价位
    public static final int POSITION_FILTER = 4;//筛选

    /**
     * A header tap's only outward effect is this callback, because onClick does not open the panel
     * itself.
     */
    private OnFilterClickListener onFilterClickListener;//过滤回调接口，点击回调
    /**
     * One callback per section for the chosen FilterEntity. Every call site skips a null listener.
     */
    private OnItemSortClickListener onItemSortClickListener;
    private OnItemBrandClickListener onItemBrandClickListener;
    private OnItemCategoryClickListener onItemCategoryClickListener;
    private OnItemMonpayClickListener onItemMonpayClickListener;
    private OnItemFilterClickListener onItemFilterClickListener;

    /**
     * Both fields are set to the shown position by show and reset to -1 by hide. While isShowing
     * is true, lastFilterPosition is therefore the section that is open.
     */
    private int filterPosition = -1;//选中过滤器位置
    private int lastFilterPosition = -1;//上一次过滤器位置

    /**
     * Set true by show and false by hide. show combines it with lastFilterPosition to tell a
     * repeat tap on the open section from a switch to another one.
     */
    private boolean isShowing = false;//列表是否处于显示状态

    private Activity mActivity;
    private Context mContext;
    /**
     * Measured from the panel's first layout after it becomes visible, and reused by hide as the
     * slide distance. It stays 0 until that first measurement, so a hide before any show animates
     * over 0 pixels.
     */
    private int panelHeight;

    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    public interface OnItemSortClickListener {
        void onItemSortClick(FilterEntity entity);
    }

    public interface OnItemBrandClickListener {
        void onItemBrandClick(FilterEntity entity);
    }

    public interface OnItemCategoryClickListener {
        void onItemCategoryClick(FilterEntity entity);
    }

    public interface OnItemMonpayClickListener {
        void onItemMonpayClick(FilterEntity entity);
    }

    public interface OnItemFilterClickListener {
        void onItemFilterClick(FilterEntity entity);
    }


    /**
     * Only the XML inflation constructors exist, and each runs init once.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates view_filter_layout with this view as root, so its children attach to this
     * LinearLayout. Views are bound before listeners because initListener dereferences the bound
     * fields.
     */
    private void init(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_filter_layout, this);
        initView(view);
        initListener();
    }

    private void initView(View view) {
        tvCategoryTitle = view.findViewById(R.id.tv_category_title);
        ivCategoryArrow = view.findViewById(R.id.iv_category_arrow);
        tvBrandTitle = view.findViewById(R.id.tv_brand_title);
        ivBrandArrow = view.findViewById(R.id.iv_brand_arrow);
        tvSortTitle = view.findViewById(R.id.tv_sort_title);
        ivSortArrow = view.findViewById(R.id.iv_sort_arrow);
        tvMonpayTitle = view.findViewById(R.id.tv_monpay_title);
        ivMonpayArrow = view.findViewById(R.id.iv_monpay_arrow);
        tvFilterTitle = view.findViewById(R.id.tv_filter_title);
        ivFilterArrow = view.findViewById(R.id.iv_filter_arrow);
        llCategory = view.findViewById(R.id.ll_category);
        llBrand = view.findViewById(R.id.ll_brand);
        llMonpay = view.findViewById(R.id.ll_monpay);
        llSort = view.findViewById(R.id.ll_sort);
        llFilter = view.findViewById(R.id.ll_filter);
        llHeadLayout = view.findViewById(R.id.ll_head_layout);
        llContentListView = view.findViewById(R.id.ll_content_list_view);
        viewMaskBg = view.findViewById(R.id.view_mask_bg);
        filter_lv = view.findViewById(R.id.filter_lv);
        filter_grid = view.findViewById(R.id.filter_grid);
        filter_sure_tv = view.findViewById(R.id.filter_sure_tv);
        // Panel and mask start hidden, so the first show call sees isShowing false and runs the
        // opening animation.
        viewMaskBg.setVisibility(GONE);
        llContentListView.setVisibility(GONE);
    }

    /**
     * Overwrites the brand, category and monpay header labels with fixed text. A later list pick
     * in those sections replaces the same TextViews with the chosen entity's value.
     */
    public void setTitle(){
        tvBrandTitle.setText("地区");
        tvCategoryTitle.setText("级别");
        tvMonpayTitle.setText("类型");
    }

    private void initListener() {
        llCategory.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llMonpay.setOnClickListener(this);
        llSort.setOnClickListener(this);
        llFilter.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        filter_sure_tv.setOnClickListener(this);

        // Consumes touches that land on the panel itself, so they are not passed to views behind
        // it. Taps on list rows are still handled by the child views first.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Filled from the grid's selection when the confirm button is pressed.
     */
    private FilterEntity selectedEntity;
    private FilterEntity monpayEntity;
    private FilterEntity scookXz;
    /**
     * show dereferences this for positions 0 to 3, so setFilterData must be called first.
     */
    private FilterData filterData;//筛选条件结构

    @Override
    public void onClick(View view) {
        // Header cases only record the position and notify the listener. The confirm case forwards
        // the grid selection to the listener matching filterPosition. The mask case closes the
        // panel.
        switch (view.getId()) {
            case R.id.ll_category:
                filterPosition = POSITION_CATEGORY;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(POSITION_CATEGORY);
                }
                break;
            case R.id.ll_brand:
                filterPosition = POSITION_BRAND;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(POSITION_BRAND);
                }
                break;
            case R.id.ll_monpay:
                filterPosition = POSITION_MONPAY;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(POSITION_MONPAY);
                }
                break;
            case R.id.ll_sort:
                filterPosition = POSITION_SORT;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(POSITION_SORT);
                }
                break;
            case R.id.ll_filter:
                filterPosition = POSITION_FILTER;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(POSITION_FILTER);
                }
                break;
            case R.id.filter_sure_tv://筛选
                selectedEntity = gridAdapter.getSelectData();
                // With nothing selected the handler does nothing, and the panel stays open.
                if (selectedEntity != null) {
                    // Only brand, category and monpay have a listener here. With filterPosition 0
                    // or 4 and a selection, no callback runs but the panel still hides.
                    if (filterPosition == POSITION_BRAND) {
                        if (onItemBrandClickListener != null) {
                            onItemBrandClickListener.onItemBrandClick(selectedEntity);
                        }
                    } else if (filterPosition == POSITION_CATEGORY) {
                        if (onItemCategoryClickListener != null) {
                            onItemCategoryClickListener.onItemCategoryClick(selectedEntity);
                        }
                    } else if (filterPosition == POSITION_MONPAY) {
                        if (onItemMonpayClickListener != null) {
                            onItemMonpayClickListener.onItemMonpayClick(selectedEntity);
                        }
                    }

                    hide();
                }
                break;
            case R.id.view_mask_bg:
                hide();
                break;
        }
    }


    /**
     * 重置过滤器菜单显示的图标（向下）
     */
    public void resetViewStatus() {
        // Only colours and drawables change here. A rotation applied with setFillAfter stays until
        // rotateArrowDown runs, which is why show and hide pair this call with rotateArrowDown.
        tvCategoryTitle.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
        ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow);
        tvBrandTitle.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
        ivBrandArrow.setImageResource(R.mipmap.home_down_arrow);
        tvSortTitle.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
        ivSortArrow.setImageResource(R.mipmap.home_down_arrow);
        tvMonpayTitle.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
        ivMonpayArrow.setImageResource(R.mipmap.home_down_arrow);
        tvFilterTitle.setTextColor(mContext.getResources().getColor(R.color.tv_color3));
        ivFilterArrow.setImageResource(R.mipmap.home_down_arrow);
    }


    /**
     * 重置过滤器菜单全部状态，图标向下，选择栏隐藏
     */
    public void resetAllStatus() {
        resetViewStatus();
        hide();
    }


    /**
     * 显示排序布局
     */
    private void setSortAdapter() {
        // Lists filterData.getSchoolXz(), the same list the brand section shows. A row tap reports
        // the entity to the sort listener and closes the panel without changing any header text.
        filter_lv.setVisibility(View.VISIBLE);
        filter_sure_tv.setVisibility(View.GONE);
        filter_grid.setVisibility(View.GONE);
        lvAdapter = new FilterViewLvAdapter(mContext, filterData.getSchoolXz());
        filter_lv.setAdapter(lvAdapter);
        // The row listener reads the list from filterData at tap time. The position therefore
        // indexes the list the adapter was built from only while filterData is not replaced during
        // display.
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onItemSortClickListener != null) {
                    onItemSortClickListener.onItemSortClick(filterData.getSchoolXz().get(position));
                }
                hide();
            }
        });
    }


    /**
     * 显示品牌布局
     */
    private void setBrandAdapter() {
        // The brand header text is updated only inside the null check, so with no brand listener
        // the header keeps its current label.
        filter_lv.setVisibility(View.VISIBLE);
        filter_grid.setVisibility(View.GONE);
        filter_sure_tv.setVisibility(View.GONE);
        lvAdapter = new FilterViewLvAdapter(mContext, filterData.getSchoolXz());
        filter_lv.setAdapter(lvAdapter);
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onItemBrandClickListener != null) {
                    onItemBrandClickListener.onItemBrandClick(filterData.getSchoolXz().get(position));
                    // The header shows the picked entity's value until setTitle or another pick
                    // replaces it.
                    tvBrandTitle.setText(filterData.getSchoolXz().get(position).getValue());
                }
                hide();
            }
        });
    }

    /**
     * 显示类别布局
     */
    private void setCategoryAdapter() {
        // Category rows come from getSchchooljs, and a pick renames the category header the same
        // way the brand section does.
        filter_lv.setVisibility(View.VISIBLE);
        filter_grid.setVisibility(View.GONE);
        filter_sure_tv.setVisibility(View.GONE);
        lvAdapter = new FilterViewLvAdapter(mContext, filterData.getSchchooljs());
        filter_lv.setAdapter(lvAdapter);
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onItemCategoryClickListener != null) {
                    onItemCategoryClickListener.onItemCategoryClick(filterData.getSchchooljs().get(position));
                    tvCategoryTitle.setText(filterData.getSchchooljs().get(position).getValue());
                }
                hide();
            }
        });
    }

    /**
     * 显示价位布局
     */
    private void setMonpayAdapter() {
        // Monpay rows come from getSchoolType. As in brand and category, the title changes only
        // when a listener is set.
        filter_lv.setVisibility(View.VISIBLE);
        filter_grid.setVisibility(View.GONE);
        filter_sure_tv.setVisibility(View.GONE);
        lvAdapter = new FilterViewLvAdapter(mContext, filterData.getSchoolType());
        filter_lv.setAdapter(lvAdapter);
        filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onItemMonpayClickListener != null) {
                    onItemMonpayClickListener.onItemMonpayClick(filterData.getSchoolType().get(position));
                    tvMonpayTitle.setText(filterData.getSchoolType().get(position).getValue());
                }
                hide();
            }
        });
    }

    /**
     * 筛选布局，目前不做任何处理
     */
    private void setFilterAdapter() {
    }

    /**
     * 显示列表数据
     */
    public void show(final int position) {
        //ListView处于显示状态时，再次点击位置与当前位置一致则隐藏
        if (isShowing && lastFilterPosition == position) {
            // Example: show(1) followed by show(1) finds isShowing true and lastFilterPosition 1,
            // so the second call closes the panel instead of rebuilding it.
            hide();
            return;
        }

        //在第一次显示列表时，设置打开动画
        if (!isShowing) {
            // Only the first opening makes the panel visible and animates it. Switching sections
            // while open skips this block and just swaps the list.
            viewMaskBg.setVisibility(VISIBLE);
            llContentListView.setVisibility(VISIBLE);

            // The panel's height is 0 until it has been laid out, so the slide-in waits for the
            // next global layout. The listener removes itself first so that later layouts do not
            // replay the animation.
            llContentListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = llContentListView.getHeight();
                    // Starts one panel height above the resting place and slides to 0 in 200 ms.
                    // For example, a 600-pixel panel moves from -600 to 0.
                    ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                }
            });

        }
        // Order matters. resetViewStatus clears every header, then the new arrow turns up and the
        // previous one turns down before lastFilterPosition is overwritten. Example: brand (1) is
        // open and the user taps category (2). Category rotates up, brand rotates down, and both
        // position fields become 2.
        isShowing = true;
        resetViewStatus();
        rotateArrowUp(position);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;
        filterPosition = position;

        // Highlighting runs after resetViewStatus, so only this section is coloured. A position
        // outside 0 to 4 matches no case: all headers stay reset and the panel keeps its previous
        // contents.
        switch (position) {
            case POSITION_SORT:
                tvSortTitle.setTextColor(mContext.getResources().getColor(R.color.mian_color1));
                ivSortArrow.setImageResource(R.mipmap.home_down_arrow_red);
                setSortAdapter();
                break;
            case POSITION_BRAND:
                tvBrandTitle.setTextColor(mContext.getResources().getColor(R.color.mian_color1));
                ivBrandArrow.setImageResource(R.mipmap.home_down_arrow_red);
                setBrandAdapter();
                break;
            case POSITION_CATEGORY:
                tvCategoryTitle.setTextColor(mContext.getResources().getColor(R.color.mian_color1));
                ivCategoryArrow.setImageResource(R.mipmap.home_down_arrow_red);
                setCategoryAdapter();
                break;
            case POSITION_MONPAY:
                tvMonpayTitle.setTextColor(mContext.getResources().getColor(R.color.mian_color1));
                ivMonpayArrow.setImageResource(R.mipmap.home_down_arrow_red);
                setMonpayAdapter();
                break;
            case POSITION_FILTER:
                tvFilterTitle.setTextColor(mContext.getResources().getColor(R.color.mian_color1));
                ivFilterArrow.setImageResource(R.mipmap.home_down_arrow_red);
                setFilterAdapter();
                break;
        }
    }


    /**
     * 隐藏列表数据
     */
    public void hide() {
        // The toggle state is cleared first so the next show treats the panel as closed. Both
        // position fields get rotateArrowDown because either may name the raised arrow; -1 matches
        // no case there.
        isShowing = false;
        resetViewStatus();
        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        // From here getFilterPosition returns -1, and the confirm handler reads that value until
        // the next header tap or show.
        filterPosition = -1;
        lastFilterPosition = -1;

        viewMaskBg.setVisibility(GONE);
        // Slides up by the height measured at the first opening, over the same 200 ms as the
        // slide-in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight)
                .setDuration(200);
        animator.start();
        llContentListView.setVisibility(GONE);

    }

    /**
     * 初始化过滤选项
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        // The lists are kept by reference. Each later show builds its adapter from whatever they
        // hold at that time.
        this.mActivity = activity;
        this.filterData = filterData;
    }


    /**
     * 返回过滤器列表是否处于显示状态
     *
     * @return <code>true</code>显示，否则，<code>false</code>
     */
    public boolean isShowing() {
        return isShowing;
    }


    /**
     * 返回被选中的过滤位置
     *
     * @return 返回被选中的过滤位置，默认状态返回-1
     */
    public int getFilterPosition() {
        // Set by header taps and by show, and reset to -1 by hide.
        return this.filterPosition;
    }


    /**
     * 旋转箭头成向上的状态
     *
     * @param position 过滤位置
     */
    private void rotateArrowUp(final int position) {
        // Only the category, brand and monpay arrows rotate. Sort, filter and -1 match no case, so
        // those arrows only change colour and drawable in show.
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowUpAnimation(ivCategoryArrow);
                break;
            case POSITION_BRAND:
                rotateArrowUpAnimation(ivBrandArrow);
                break;
            case POSITION_MONPAY:
                rotateArrowUpAnimation(ivMonpayArrow);
                break;
        }
    }


    /**
     * 箭头向下旋转，回到初始状态
     *
     * @param position 过滤位置
     */
    private void rotateArrowDown(final int position) {
        switch (position) {
            case POSITION_CATEGORY:
                rotateArrowDownAnimation(ivCategoryArrow);
                break;
            case POSITION_BRAND:
                rotateArrowDownAnimation(ivBrandArrow);
                break;
            case POSITION_MONPAY:
                rotateArrowDownAnimation(ivMonpayArrow);
                break;
        }
    }


    /**
     * 旋转箭头为向上状态
     *
     * @param view 目标箭头View
     */
    public static void rotateArrowUpAnimation(ImageView view) {
        // Static and tolerant of null, so it can be called with any arrow view.
        if (view == null) {
            return;
        }
        // Turns the arrow from 0 to 180 degrees about its own centre (0.5 of its width and height)
        // over 200 ms. setFillAfter keeps it pointing up after the animation ends instead of
        // snapping back.
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * 箭头向下，回到初始状态
     *
     * @param view 目标箭头View
     */
    public static void rotateArrowDownAnimation(ImageView view) {
        if (view == null) {
            return;
        }
        // The exact reverse of the upward rotation. After it, the arrow's retained transform is 0
        // degrees, its original orientation.
        RotateAnimation animation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }


    /**
     * 设置过滤器点击回调接口
     *
     * @param listener {@link OnFilterClickListener}
     */
    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    /**
     * Each setter replaces any earlier listener. Passing null silences that callback, because
     * every call site checks for null.
     */
    public void setOnItemSortClickListener(OnItemSortClickListener onItemSortClickListener) {
        this.onItemSortClickListener = onItemSortClickListener;
    }

    public void setOnItemBrandClickListener(OnItemBrandClickListener onItemBrandClickListener) {
        this.onItemBrandClickListener = onItemBrandClickListener;
    }

    public void setOnItemCategoryClickListener(OnItemCategoryClickListener onItemCategoryClickListener) {
        this.onItemCategoryClickListener = onItemCategoryClickListener;
    }

    public void setOnItemMonpayClickListener(OnItemMonpayClickListener onItemMonpayClickListener) {
        this.onItemMonpayClickListener = onItemMonpayClickListener;
    }

    public void setOnItemFilterClickListener(OnItemFilterClickListener onItemFilterClickListener) {
        this.onItemFilterClickListener = onItemFilterClickListener;
    }


}
