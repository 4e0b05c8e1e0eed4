/*
 * Binds a per-warehouse bottle stock report to RecyclerView rows from a BonaJsonManager, moving
 * the manager's shared row cursor to each position before reading its attributes. A row with a
 * non-empty TR_ITM_CD shows the item code with OBTIN_QTY, the item name and twelve quantity
 * columns. Any other row becomes a centred message, with the remaining views hidden. Holders are
 * recycled between both kinds of row, so each branch sets visibility and gravity explicitly.
 * Tapping a row highlights it yellow and repaints every other row white.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_botl_report_by_wh_adapter extends RecyclerView.Adapter<ul_botl_report_by_wh_adapter.ViewHolder> {

    Activity _context;
    BonaJsonManager _resMgr;
    LayoutInflater _inflater;

    /**
     * Index of the highlighted row; -1 matches no adapter position, so no row starts highlighted.
     */
    private int selectedPosition = -1;

    /**
     * Caches the row's views once per inflation. The yesterday, today, in and out groups read the
     * PRE_, REM_, I_ and O_ attributes, each in the order FULL_EQUIP, EMPTY_EQUIP, EMPTY_BOTL for
     * fields 1 to 3.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout layout;

        protected TextView txtBotlCd;
        protected TextView txtBotlNm;

        protected TextView txtYesterdayStockCnt1;
        protected TextView txtYesterdayStockCnt2;
        protected TextView txtYesterdayStockCnt3;

        protected TextView txtTodayStockCnt1;
        protected TextView txtTodayStockCnt2;
        protected TextView txtTodayStockCnt3;

        protected TextView txtInCnt1;
        protected TextView txtInCnt2;
        protected TextView txtInCnt3;

        protected TextView txtOutCnt1;
        protected TextView txtOutCnt2;
        protected TextView txtOutCnt3;

        /**
         * Gravity of the code text as defined in the layout, kept so a row can undo the centring
         * applied for the no-data message.
         */
        protected int botlCdGravity;


        public ViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.list);

            this.txtBotlCd = itemView.findViewById(R.id.list_botl_cd);
            this.txtBotlNm = itemView.findViewById(R.id.list_botl_nm);
            // Read right after lookup, before any bind changes it, so it holds the layout's own
            // value.
            this.botlCdGravity = this.txtBotlCd.getGravity();

            this.txtYesterdayStockCnt1 = itemView.findViewById(R.id.list_stock_yesterday_cnt_1);
            this.txtYesterdayStockCnt2 = itemView.findViewById(R.id.list_stock_yesterday_cnt_2);
            this.txtYesterdayStockCnt3 = itemView.findViewById(R.id.list_stock_yesterday_cnt_3);

            this.txtTodayStockCnt1 = itemView.findViewById(R.id.list_stock_today_cnt_1);
            this.txtTodayStockCnt2 = itemView.findViewById(R.id.list_stock_today_cnt_2);
            this.txtTodayStockCnt3 = itemView.findViewById(R.id.list_stock_today_cnt_3);

            this.txtInCnt1 = itemView.findViewById(R.id.list_in_cnt_1);
            this.txtInCnt2 = itemView.findViewById(R.id.list_in_cnt_2);
            this.txtInCnt3 = itemView.findViewById(R.id.list_in_cnt_3);

            this.txtOutCnt1 = itemView.findViewById(R.id.list_out_cnt_1);
            this.txtOutCnt2 = itemView.findViewById(R.id.list_out_cnt_2);
            this.txtOutCnt3 = itemView.findViewById(R.id.list_out_cnt_3);
        }
    }

    public ul_botl_report_by_wh_adapter(@NonNull Activity context, BonaJsonManager resMgr) {
        super();

        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned row to its parent
        // itself.
        final View view = LayoutInflater.from(_context).inflate(R.layout.ul_botlreportbywh_itm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // All attribute reads below depend on this cursor move, including the no-data test on the
        // next line.
        _resMgr.setRowPosition(position);

        // The no-data choice is made per row from TR_ITM_CD, not from the row count.
        if (!_resMgr.getRowAttributeToString("TR_ITM_CD").equals("")) {
            // Restores gravity and visibility first because this holder may last have shown the
            // message, which centred the code text and hid thirteen views.
            holder.txtBotlCd.setGravity(holder.botlCdGravity);
            holder.txtBotlNm.setVisibility(View.VISIBLE);
            holder.txtYesterdayStockCnt1.setVisibility(View.VISIBLE);
            holder.txtYesterdayStockCnt2.setVisibility(View.VISIBLE);
            holder.txtYesterdayStockCnt3.setVisibility(View.VISIBLE);
            holder.txtTodayStockCnt1.setVisibility(View.VISIBLE);
            holder.txtTodayStockCnt2.setVisibility(View.VISIBLE);
            holder.txtTodayStockCnt3.setVisibility(View.VISIBLE);
            holder.txtInCnt1.setVisibility(View.VISIBLE);
            holder.txtInCnt2.setVisibility(View.VISIBLE);
            holder.txtInCnt3.setVisibility(View.VISIBLE);
            holder.txtOutCnt1.setVisibility(View.VISIBLE);
            holder.txtOutCnt2.setVisibility(View.VISIBLE);
            holder.txtOutCnt3.setVisibility(View.VISIBLE);

            // Builds "[code] / quantity", so TR_ITM_CD "B10" shows as "[B10] / " followed by
            // OBTIN_QTY after stringToStringComma.
            holder.txtBotlCd.setText("[" + _resMgr.getRowAttributeToString("TR_ITM_CD") + "] / " + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("OBTIN_QTY")));
            holder.txtBotlNm.setText(_resMgr.getRowAttributeToString("LEND_ITM_NM"));

            holder.txtYesterdayStockCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_FULL_EQUIP_QTY")));
            holder.txtYesterdayStockCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_EMPTY_EQUIP_QTY")));
            holder.txtYesterdayStockCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_EMPTY_BOTL_QTY")));

            holder.txtTodayStockCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_FULL_EQUIP_QTY")));
            holder.txtTodayStockCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_EMPTY_EQUIP_QTY")));
            holder.txtTodayStockCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("REM_EMPTY_BOTL_QTY")));

            holder.txtInCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_FULL_EQUIP_QTY")));
            holder.txtInCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_EMPTY_EQUIP_QTY")));
            holder.txtInCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_EMPTY_BOTL_QTY")));

            holder.txtOutCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_FULL_EQUIP_QTY")));
            holder.txtOutCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_EMPTY_EQUIP_QTY")));
            holder.txtOutCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_EMPTY_BOTL_QTY")));
        }
        else {
            // Centres the message in the code text, the only view left visible in this branch.
            holder.txtBotlCd.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            holder.txtBotlNm.setVisibility(View.GONE);
            holder.txtYesterdayStockCnt1.setVisibility(View.GONE);
            holder.txtYesterdayStockCnt2.setVisibility(View.GONE);
            holder.txtYesterdayStockCnt3.setVisibility(View.GONE);
            holder.txtTodayStockCnt1.setVisibility(View.GONE);
            holder.txtTodayStockCnt2.setVisibility(View.GONE);
            holder.txtTodayStockCnt3.setVisibility(View.GONE);
            holder.txtInCnt1.setVisibility(View.GONE);
            holder.txtInCnt2.setVisibility(View.GONE);
            holder.txtInCnt3.setVisibility(View.GONE);
            holder.txtOutCnt1.setVisibility(View.GONE);
            holder.txtOutCnt2.setVisibility(View.GONE);
            holder.txtOutCnt3.setVisibility(View.GONE);

            holder.txtBotlCd.setText("데이터가 없습니다.");
        }

        // The colour is reset on every bind so that recycled holders do not keep yellow from
        // another position.
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(Color.YELLOW);
        }
        else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }

        // Captures this bind's position; a tap stores it and notifyDataSetChanged rebinds all
        // rows, moving the yellow to the tapped row.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The count comes from the manager each time it is asked for, so data changes appear only
     * after the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return _resMgr.getRowCount();
    }
}
