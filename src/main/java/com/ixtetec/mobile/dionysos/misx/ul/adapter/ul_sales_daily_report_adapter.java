/*
 * Binds daily sales-by-use rows from a BonaJsonManager result to a RecyclerView.
 * onCreateViewHolder inflates ul_salesdailyreportbyuse_itm, and the ViewHolder finds its four text
 * views once. onBindViewHolder points the manager's shared row cursor at the position, then fills
 * those views from that row. A row whose ITM_CD is empty is drawn as a single centred "no data"
 * message, with the other three columns hidden.
 */
package com.ixtetec.mobile.dionysos.misx.ul.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtetec.mobile.dionysos.misx.R;
import com.ixtetec.mobile.dionysos.misx.util.BonaJsonManager;
import com.ixtetec.mobile.dionysos.misx.util.BonaNumberUtil;

public class ul_sales_daily_report_adapter extends RecyclerView.Adapter<ul_sales_daily_report_adapter.ViewHolder>{
    Activity _context;
    LayoutInflater _inflater;

    BonaJsonManager _resMgr;

    /**
     * Holds the four text views found once at creation, so binding a recycled holder skips
     * repeated findViewById lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView txtPart;
        protected TextView txtPurpose;
        protected TextView txtCnt;
        protected TextView txtAmt;

        public ViewHolder(View view){
            super(view);
            txtPart = (TextView) view.findViewById(R.id.list_data_part);
            txtPurpose = (TextView) view.findViewById(R.id.list_data_purpose);
            txtCnt = (TextView) view.findViewById(R.id.list_data_cnt);
            txtAmt = (TextView) view.findViewById(R.id.list_data_amt);
        }
    }

    public ul_sales_daily_report_adapter(Activity context, BonaJsonManager JsonResult){
        _context = context;
        _resMgr = JsonResult;
        _inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so layout params come from the
        // RecyclerView while the RecyclerView does the attaching itself.
        View view = LayoutInflater.from(_context).inflate(R.layout.ul_salesdailyreportbyuse_itm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Must come before every getRowAttributeToString call below, because those calls read the
        // row the cursor points at.
        _resMgr.setRowPosition(position);
        if (!_resMgr.getRowAttributeToString("ITM_CD").equals("")) {
            holder.txtPart.setWidth(0);
            // Shows the item code in brackets with the item name on the next line.
            holder.txtPart.setText(
                    "[" + _resMgr.getRowAttributeToString("ITM_CD") + "]\n" + _resMgr.getRowAttributeToString("ITM_NM"));
            holder.txtPurpose.setText(_resMgr.getRowAttributeToString("UZ_FG_NM"));
            // Shows "box quantity / bottle quantity", each comma-formatted.
            holder.txtCnt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOX_QTY")) + " / "
                    + BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("BOTL_QTY")));
            holder.txtAmt.setText(BonaNumberUtil.stringToStringComma(_resMgr.getRowAttributeToString("TOT_AMT")));

        }
        else {
            // A row without an item code stands for an empty result
            holder.txtPart.setGravity(Gravity.CENTER);
            holder.txtPurpose.setVisibility(View.GONE);
            holder.txtCnt.setVisibility(View.GONE);
            holder.txtAmt.setVisibility(View.GONE);
            // The message reads "No data."
            holder.txtPart.setText("데이터가 없습니다.");
        }
    }

    @Override
    public int getItemCount() {
        // Equals the manager's row count, so a placeholder row with an empty ITM_CD still counts
        // as one item.
        return _resMgr.getRowCount();
    }
}
