/*
 * Binds a per-sales-charge bottle report to RecyclerView rows, one row per record held by a
 * BonaJsonManager. Each bind first moves the manager's shared row cursor to the adapter position
 * and only then reads that row's attributes, so the position call and the reads must stay together
 * in the same bind. A row shows a code in brackets followed by its name, quantity columns passed
 * through BonaNumberUtil, and rate columns as raw strings. Tapping any row records its position
 * and refreshes every row, so only that row is painted yellow.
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

public class ul_botl_report_by_salchrg_adapter extends RecyclerView.Adapter<ul_botl_report_by_salchrg_adapter.ViewHolder> {

    Activity _context;
    BonaJsonManager _resMgr;
    LayoutInflater _inflater;

    /**
     * Index of the highlighted row; -1 matches no adapter position, so no row is highlighted until
     * the first tap.
     */
    private int selectedPosition = -1;

    /**
     * Holds the item layout's views, looked up once per inflated row so that binds never repeat
     * findViewById. In the four quantity groups the numbered fields 1, 2 and 3 take the
     * FULL_EQUIP, EMPTY and BOTL quantities in that order; the two rate groups take RATE1–3 and
     * RATE4–6.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout layout;

        protected TextView txtSalchrg;
        protected TextView txtCust;
        protected TextView txtBotl;

        protected TextView txtStockCnt1;
        protected TextView txtStockCnt2;
        protected TextView txtStockCnt3;

        protected TextView txtOutCnt1;
        protected TextView txtOutCnt2;
        protected TextView txtOutCnt3;

        protected TextView txtRetrvCnt1;
        protected TextView txtRetrvCnt2;
        protected TextView txtRetrvCnt3;

        protected TextView txtNoRetrtCnt1;
        protected TextView txtNoRetrtCnt2;
        protected TextView txtNoRetrtCnt3;

        protected TextView txtRetrvRateCnt1;
        protected TextView txtRetrvRateCnt2;
        protected TextView txtRetrvRateCnt3;

        protected TextView txtNoRetrvRateCnt1;
        protected TextView txtNoRetrvRateCnt2;
        protected TextView txtNoRetrvRateCnt3;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row container whose background colour marks the selection and which receives the
            // click listener.
            this.layout = itemView.findViewById(R.id.list);

            this.txtSalchrg = itemView.findViewById(R.id.list_salchrg);
            this.txtCust = itemView.findViewById(R.id.list_cust);
            this.txtBotl = itemView.findViewById(R.id.list_botl);

            this.txtStockCnt1 = itemView.findViewById(R.id.list_stock_cnt_1);
            this.txtStockCnt2 = itemView.findViewById(R.id.list_stock_cnt_2);
            this.txtStockCnt3 = itemView.findViewById(R.id.list_stock_cnt_3);

            this.txtOutCnt1 = itemView.findViewById(R.id.list_out_cnt_1);
            this.txtOutCnt2 = itemView.findViewById(R.id.list_out_cnt_2);
            this.txtOutCnt3 = itemView.findViewById(R.id.list_out_cnt_3);

            this.txtRetrvCnt1 = itemView.findViewById(R.id.list_retrv_cnt_1);
            this.txtRetrvCnt2 = itemView.findViewById(R.id.list_retrv_cnt_2);
            this.txtRetrvCnt3 = itemView.findViewById(R.id.list_retrv_cnt_3);

            this.txtNoRetrtCnt1 = itemView.findViewById(R.id.list_noRetrv_cnt_1);
            this.txtNoRetrtCnt2 = itemView.findViewById(R.id.list_noRetrv_cnt_2);
            this.txtNoRetrtCnt3 = itemView.findViewById(R.id.list_noRetrv_cnt_3);

            this.txtRetrvRateCnt1 = itemView.findViewById(R.id.list_retrv_rate_cnt_1);
            this.txtRetrvRateCnt2 = itemView.findViewById(R.id.list_retrv_rate_cnt_2);
            this.txtRetrvRateCnt3 = itemView.findViewById(R.id.list_retrv_rate_cnt_3);

            this.txtNoRetrvRateCnt1 = itemView.findViewById(R.id.list_noretrv_rate_cnt_1);
            this.txtNoRetrvRateCnt2 = itemView.findViewById(R.id.list_noretrv_rate_cnt_2);
            this.txtNoRetrvRateCnt3 = itemView.findViewById(R.id.list_noretrv_rate_cnt_3);
        }
    }

    public ul_botl_report_by_salchrg_adapter(@NonNull Activity context, BonaJsonManager resMgr) {
        super();

        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the row to its parent itself;
        // attaching it here would give the view a parent before RecyclerView adds it.
        final View view = LayoutInflater.from(_context).inflate(R.layout.ul_botlreportbysalchrg_itm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every getRowAttributeToString call below reads whichever row was set last, so this must
        // run before any of them.
        _resMgr.setRowPosition(position);

        // The filled branch runs whenever the manager holds any rows; with zero rows the else
        // branch turns the first text into a centred message and hides the rest.
        if (_resMgr.getRowCount() > 0) {
            // Code and name are joined as "[code]name", so SAL_CHRG_CD "S01" with SAL_CHRG_NM
            // "East" shows "[S01]East"; the customer and bottle lines use the same pattern.
            holder.txtSalchrg.setText("[" + _resMgr.getRowAttributeToString("SAL_CHRG_CD") + "]" + _resMgr.getRowAttributeToString("SAL_CHRG_NM"));
            holder.txtCust.setText("[" + _resMgr.getRowAttributeToString("CUST_CD") + "]" + _resMgr.getRowAttributeToString("CUST_NM"));
            holder.txtBotl.setText("[" + _resMgr.getRowAttributeToString("TR_ITM_CD") + "]" + _resMgr.getRowAttributeToString("LEND_ITM_NM"));

            // Each quantity string goes through BonaNumberUtil.stringToStringComma before display;
            // the stock, out, retrieval and no-retrieval groups read the PRE_, I_, O_ and NO_
            // attributes respectively.
            holder.txtStockCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_FULL_EQUIP_QTY")));
            holder.txtStockCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_EMPTY_QTY")));
            holder.txtStockCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("PRE_BOTL_QTY")));

            holder.txtOutCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_FULL_EQUIP_QTY")));
            holder.txtOutCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_EMPTY_QTY")));
            holder.txtOutCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("I_BOTL_QTY")));

            holder.txtRetrvCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_FULL_EQUIP_QTY")));
            holder.txtRetrvCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_EMPTY_QTY")));
            holder.txtRetrvCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("O_BOTL_QTY")));

            holder.txtNoRetrtCnt1.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NO_FULL_EQUIP_QTY")));
            holder.txtNoRetrtCnt2.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NO_EMPTY_QTY")));
            holder.txtNoRetrtCnt3.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("NO_BOTL_QTY")));

            // Rate attributes are shown exactly as the manager returns them, with no number
            // formatting.
            holder.txtRetrvRateCnt1.setText(_resMgr.getRowAttributeToString("RATE1"));
            holder.txtRetrvRateCnt2.setText(_resMgr.getRowAttributeToString("RATE2"));
            holder.txtRetrvRateCnt3.setText(_resMgr.getRowAttributeToString("RATE3"));

            holder.txtNoRetrvRateCnt1.setText(_resMgr.getRowAttributeToString("RATE4"));
            holder.txtNoRetrvRateCnt2.setText(_resMgr.getRowAttributeToString("RATE5"));
            holder.txtNoRetrvRateCnt3.setText(_resMgr.getRowAttributeToString("RATE6"));
        }
        else {
            // Centres the message in the first text view, which stays visible while the other
            // twenty text views are hidden.
            holder.txtSalchrg.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL);

            holder.txtCust.setVisibility(View.GONE);
            holder.txtBotl.setVisibility(View.GONE);
            holder.txtStockCnt1.setVisibility(View.GONE);
            holder.txtStockCnt2.setVisibility(View.GONE);
            holder.txtStockCnt3.setVisibility(View.GONE);
            holder.txtOutCnt1.setVisibility(View.GONE);
            holder.txtOutCnt2.setVisibility(View.GONE);
            holder.txtOutCnt3.setVisibility(View.GONE);
            holder.txtRetrvCnt1.setVisibility(View.GONE);
            holder.txtRetrvCnt2.setVisibility(View.GONE);
            holder.txtRetrvCnt3.setVisibility(View.GONE);
            holder.txtNoRetrtCnt1.setVisibility(View.GONE);
            holder.txtNoRetrtCnt2.setVisibility(View.GONE);
            holder.txtNoRetrtCnt3.setVisibility(View.GONE);
            holder.txtRetrvRateCnt1.setVisibility(View.GONE);
            holder.txtRetrvRateCnt2.setVisibility(View.GONE);
            holder.txtRetrvRateCnt3.setVisibility(View.GONE);
            holder.txtNoRetrvRateCnt1.setVisibility(View.GONE);
            holder.txtNoRetrvRateCnt2.setVisibility(View.GONE);
            holder.txtNoRetrvRateCnt3.setVisibility(View.GONE);

            // A fixed message string takes the place of the sales-charge text.
            holder.txtSalchrg.setText("데이터가 없습니다.");
        }

        // The background is set on every bind, not only on the selected row, because a recycled
        // holder would otherwise keep the yellow from an earlier position.
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(Color.YELLOW);
        }
        else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }

        // The listener captures the position of this bind. Tapping row 4 sets selectedPosition to
        // 4, and notifyDataSetChanged rebinds every row, so row 4 turns yellow and the previously
        // selected row turns white again.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The count is read from the manager each time it is asked for, so changes to the manager's
     * rows appear only after the adapter is notified.
     */
    @Override
    public int getItemCount() {
        return _resMgr.getRowCount();
    }
}
