/*
 * Fills a RecyclerView with one row per customer and lent item from a BonaJsonManager result. Each
 * row shows four groups of three counts and two groups of three rates. onCreateViewHolder inflates
 * ul_botlreportbycust_itm, and the ViewHolder looks up its twenty views once. onBindViewHolder
 * moves the manager's shared row cursor to the bound position and copies that row's attributes
 * into the holder. Tapping a row stores its position in selectedPosition and asks for a full
 * rebind, which paints that row yellow and every other row white.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_botl_report_by_cust_adapter extends RecyclerView.Adapter<ul_botl_report_by_cust_adapter.ViewHolder>
{
    // ==========================
    // 변수 선언 및 객체 생성 영역
    // ==========================
    Activity _context = null;
    LayoutInflater _inflater;
    /**
     * Result set shared with the caller. Its current-row cursor is moved on every bind, so code
     * reading it elsewhere must set its own position first.
     */
    BonaJsonManager _resMgr;

    /**
     * Position of the highlighted row. -1 matches no position, so no row is highlighted until one
     * is tapped.
     */
    private int selectedPosition = -1;

    // =========================
    // 데이터
    // =========================
    public ul_botl_report_by_cust_adapter(Activity context, BonaJsonManager resMgr) {
        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holds the views of one report row so binding does not repeat findViewById. In each group of
     * fields, the suffixes 1 to 3 pick the first, second and third column that onBindViewHolder
     * fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout layout;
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

            // 레이아웃 리소스 바인딩
            layout = (ConstraintLayout) itemView.findViewById(R.id.list);
            txtCust = (TextView) itemView.findViewById(R.id.list_cust);
            txtBotl = (TextView) itemView.findViewById(R.id.list_botl);
            txtStockCnt1 = (TextView) itemView.findViewById(R.id.list_stock_cnt_1);
            txtStockCnt2 = (TextView) itemView.findViewById(R.id.list_stock_cnt_2);
            txtStockCnt3 = (TextView) itemView.findViewById(R.id.list_stock_cnt_3);
            txtOutCnt1 = (TextView) itemView.findViewById(R.id.list_out_cnt_1);
            txtOutCnt2 = (TextView) itemView.findViewById(R.id.list_out_cnt_2);
            txtOutCnt3 = (TextView) itemView.findViewById(R.id.list_out_cnt_3);
            txtRetrvCnt1 = (TextView) itemView.findViewById(R.id.list_retrv_cnt_1);
            txtRetrvCnt2 = (TextView) itemView.findViewById(R.id.list_retrv_cnt_2);
            txtRetrvCnt3 = (TextView) itemView.findViewById(R.id.list_retrv_cnt_3);
            txtNoRetrtCnt1 = (TextView) itemView.findViewById(R.id.list_noRetrv_cnt_1);
            txtNoRetrtCnt2 = (TextView) itemView.findViewById(R.id.list_noRetrv_cnt_2);
            txtNoRetrtCnt3 = (TextView) itemView.findViewById(R.id.list_noRetrv_cnt_3);
            txtRetrvRateCnt1 = (TextView) itemView.findViewById(R.id.list_retrv_rate_cnt_1);
            txtRetrvRateCnt2 = (TextView) itemView.findViewById(R.id.list_retrv_rate_cnt_2);
            txtRetrvRateCnt3 = (TextView) itemView.findViewById(R.id.list_retrv_rate_cnt_3);
            txtNoRetrvRateCnt1 = (TextView) itemView.findViewById(R.id.list_noretrv_rate_cnt_1);
            txtNoRetrvRateCnt2 = (TextView) itemView.findViewById(R.id.list_noretrv_rate_cnt_2);
            txtNoRetrvRateCnt3 = (TextView) itemView.findViewById(R.id.list_noretrv_rate_cnt_3);
        }
    }

    /**
     * Inflates with attachToRoot false so the RecyclerView adds the row itself. The view is only
     * filled later, in onBindViewHolder.
     */
    @Override
    public ul_botl_report_by_cust_adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 뷰를 붙임
        View view = LayoutInflater.from(_context).inflate(R.layout.ul_botlreportbycust_itm, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ul_botl_report_by_cust_adapter.ViewHolder holder, final int position) {
        // 자료 보임
        _resMgr.setRowPosition(position);

        if(_resMgr.getRowCount() > 0) {
            // Labels follow the "[code]name" form: CUST_CD "C01" and CUST_NM "Store" give
            // "[C01]Store". The bottle line pairs TR_ITM_CD with LEND_ITM_NM.
            holder.txtCust.setText("[" + _resMgr.getRowAttributeToString("CUST_CD") + "]" + _resMgr.getRowAttributeToString("CUST_NM"));
            holder.txtBotl.setText("[" + _resMgr.getRowAttributeToString("TR_ITM_CD") + "]" + _resMgr.getRowAttributeToString("LEND_ITM_NM"));
            // The count groups fill their columns in the order FULL_EQUIP, EMPTY, BOTL. Stock
            // reads the PRE_ fields, txtOut the I_ fields, txtRetrv the O_ fields and txtNoRetrt
            // the NO_ fields, each passed through BonaNumberUtil.stringToStringComma.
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
            // Rates are shown as the raw attribute strings, without the comma helper: RATE1 to
            // RATE3 in the first group and RATE4 to RATE6 in the second.
            holder.txtRetrvRateCnt1.setText(_resMgr.getRowAttributeToString("RATE1"));
            holder.txtRetrvRateCnt2.setText(_resMgr.getRowAttributeToString("RATE2"));
            holder.txtRetrvRateCnt3.setText(_resMgr.getRowAttributeToString("RATE3"));
            holder.txtNoRetrvRateCnt1.setText(_resMgr.getRowAttributeToString("RATE4"));
            holder.txtNoRetrvRateCnt2.setText(_resMgr.getRowAttributeToString("RATE5"));
            holder.txtNoRetrvRateCnt3.setText(_resMgr.getRowAttributeToString("RATE6"));
        } else {
            holder.txtCust.setGravity(Gravity.CENTER);
            holder.txtCust.setText("데이터가 없습니다.");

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
        }

        // The background is set in both branches because holders are recycled; a holder that last
        // showed the selected row would otherwise stay yellow.
        if (selectedPosition == position) {
            holder.layout.setBackgroundColor(Color.YELLOW);
        } else {
            holder.layout.setBackgroundColor(Color.WHITE);
        }

        // A new listener is attached on every bind. It captures the position of this bind, stores
        // it as the selection and calls notifyDataSetChanged so the old and new selected rows both
        // repaint.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The manager's row count is the item count, so the RecyclerView binds only positions 0 to
        // getRowCount()-1.
        return _resMgr.getRowCount();
    }
}
