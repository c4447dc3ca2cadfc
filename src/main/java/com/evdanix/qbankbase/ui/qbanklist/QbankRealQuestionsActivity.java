/*
 * Shows the real-paper list, paged through the inherited list activity. The list is narrowed by a
 * year filter row and, when the intent's QBANK_CITY_FILTER_ENABLE extra is 2, by a city filter
 * row. Two presenters fetch the filter options. Cities are fetched once at creation. Years are
 * fetched at creation and again after each city change, because the year request carries the
 * current cityId. The year and cityId fields are shared by the filter rows and pageMap; 0 in
 * either means no filter, and each filter click redraws its row and then reloads the list.
 */
package com.evdanix.qbankbase.ui.qbanklist;

import android.os.Bundle;
import android.view.View;

import com.evdanix.qbankbase.a.QbankConfig;
import com.evdanix.qbankbase.adpater.QbankTestRecordAdapter;
import com.evdanix.qbankbase.bean.CityList;
import com.evdanix.qbankbase.bean.ListYearVo;
import com.evdanix.qbankbase.bean.PaperList;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListCityContract;
import com.evdanix.qbankbase.ui.qbanklist.contract.PaperListYearContract;
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListCityPresenter;
import com.evdanix.qbankbase.ui.qbanklist.presenter.PaperListYearPresenter;
import com.evdanix.qbankbase.util.QbankConstants;

import java.util.HashMap;
import java.util.List;

/**
 * 真题: real papers by year (and by city when QBANK_CITY_FILTER_ENABLE is 2), paged. Opened by
 * "<pkg>realquestions" / qbank://<host>:8888/realquestions.
 */
public class QbankRealQuestionsActivity extends QbankPaperListActivity
        implements PaperListYearContract.PaperListYearView, PaperListCityContract.PaperListCityView {
    private final PaperListYearPresenter yearPresenter = new PaperListYearPresenter(this);
    private final PaperListCityPresenter cityPresenter = new PaperListCityPresenter(this);
    private final QbankTestRecordAdapter adapter = new QbankTestRecordAdapter();
    /**
     * Selected year value, taken from YearItem.getA(); 0 selects all years, and pageMap then
     * leaves out the "e" key.
     */
    private int year;
    /**
     * Selected city id; 0 means all areas and is the value loadYears sends before any city is
     * chosen.
     */
    private int cityId;
    private List<ListYearVo.YearItem> years;
    private List<CityList.City> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("历年真题");
        adapter.setPaperType(paperType());
        recyclerView.setAdapter(adapter);
        // Only the exact value 2 requests cities; any other value, including the default 0 when
        // the extra is missing, means getPaperListCitySuccess is never called and llCity stays
        // empty.
        if (getIntent().getIntExtra("QBANK_CITY_FILTER_ENABLE", 0) == 2) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("a", QbankConfig.getSubjectInfo().getSkuCode());
            map.put("b", QbankConfig.getSubjectInfo().getSubjectCode());
            // The city row appears asynchronously, when getPaperListCitySuccess arrives, so it may
            // show after the year row.
            cityPresenter.paperListCity(this, map);
        }
        loadYears();
    }

    private void loadYears() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", QbankConfig.getSubjectInfo().getSkuCode());
        map.put("b", QbankConfig.getSubjectInfo().getSubjectCode());
        // "c" is always 1 here; "d" carries the current cityId so the offered years match the
        // chosen city, and it is 0 before any city is picked.
        map.put("c", 1);
        map.put("d", cityId);
        yearPresenter.paperListYear(this, map);
    }

    @Override
    protected int paperType() {
        return QbankConstants.PaperType.realPaper();
    }

    @Override
    protected HashMap<String, Object> pageMap() {
        HashMap<String, Object> map = super.pageMap();
        // Each key is added only when its filter is set; for example, cityId 12 with year 0 adds
        // "d" = 12 and no "e".
        if (cityId != 0) {
            map.put("d", cityId);
        }
        if (year != 0) {
            map.put("e", year);
        }
        return map;
    }

    @Override
    public void pagerListSuccess(PaperList list) {
        showPage(adapter, list == null ? null : list.getAs());
    }

    @Override
    public void getPaperListYearSuccess(List<ListYearVo.YearItem> list) {
        years = list;
        showYears();
    }

    private void showYears() {
        // The row is cleared first so each redraw replaces the chips rather than appending; a null
        // or empty list leaves it empty, without even the all-years chip.
        llYear.removeAllViews();
        if (years == null || years.isEmpty()) {
            return;
        }
        addFilter(llYear, "全部年份", year == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                year = 0;
                showYears();
                reload();
            }
        });
        for (final ListYearVo.YearItem item : years) {
            // The label comes from getB() while the selection test and the request value come from
            // getA(), so the two fields of an item play different roles.
            addFilter(llYear, item.getB() + "年", year == item.getA(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is redrawn before reloading so the clicked chip shows as selected at
                    // once, without waiting for the new page.
                    year = item.getA();
                    showYears();
                    reload();
                }
            });
        }
    }

    @Override
    public void getPaperListYearFailure() {
        // Only the row is cleared; the year field keeps its last value, so pageMap still sends it
        // if it is not 0.
        llYear.removeAllViews();
    }

    @Override
    public void getPaperListCitySuccess(List<CityList.City> list) {
        cities = list;
        showCities();
    }

    private void showCities() {
        llCity.removeAllViews();
        if (cities == null || cities.isEmpty()) {
            return;
        }
        addFilter(llCity, "全部地区", cityId == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCity(0);
            }
        });
        for (final CityList.City city : cities) {
            addFilter(llCity, city.getName(), cityId == city.getId(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseCity(city.getId());
                }
            });
        }
    }

    /** A new city has its own years: the year filter starts again from all years. */
    private void chooseCity(int id) {
        // The year is reset before the reload so the next page request drops "e"; the year row
        // keeps its old chips until the new year list arrives and redraws them with all years
        // selected.
        cityId = id;
        year = 0;
        showCities();
        loadYears();
        reload();
    }
}
