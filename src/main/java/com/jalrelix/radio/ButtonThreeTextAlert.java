/*
 * Drives a three-section selector inside an already inflated layout. The constructor looks up the
 * left, center and right views by id, sets the three labels, hides two alert layouts, wires a
 * click handler on each section container and highlights the starting index through changeState. A
 * click on a section that is not already selected calls changeState with that section's index,
 * then forwards the click to the caller's listener for that side if one was given. cSelected is
 * read by the click guards and written by changeState and setcSelected; the other public methods
 * are plain getters and setters.
 */
package com.jalrelix.radio;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrelix.main.R;

public class ButtonThreeTextAlert {

    /**
     * Root view inflated elsewhere. Every child below is found by id inside it, so it must contain
     * all the buttonTextThreeState ids the constructor looks up.
     */
    private View mainLayout;
    private Context context;
    private View.OnClickListener leftClickEvent;
    private View.OnClickListener centerClickEvent;
    private View.OnClickListener rightClickEvent;
    private TextView leftDescrTextView;
    private TextView centerDescrTextView;
    private TextView rightDescrTextView;
    private RelativeLayout rlAlertCenter;
    private RelativeLayout rlAlertRight;
    private TextView tvAlertCenter;
    private TextView tvAlertLeft;
    private TextView tvAlertRight;
    /**
     * Index of the highlighted section: 0 is left, 1 is center and 2 is right. It is unboxed in
     * changeState and in the click guards, so it must not be null.
     */
    private Integer cSelected;
    private LinearLayout llReferenceLeft;
    private LinearLayout llReferenceCenter;
    private LinearLayout llReferenceRight;

    /**
     * Any of the three listeners may be null, since the internal click handlers check for null
     * before forwarding. pCSelected goes to changeState at the end and sets the first highlight
     * without firing any listener.
     */
    public ButtonThreeTextAlert(Context pContext, View pMainLayout, Integer pCSelected, View.OnClickListener pLeftClickEvent, View.OnClickListener pCenterClickEvent, View.OnClickListener pRightClickEvent, String pLeftDescrText, String pCenterDescrText, String pRightDescrText) {

        cSelected = pCSelected;
        context = pContext;
        mainLayout = pMainLayout;

        leftClickEvent = pLeftClickEvent;
        centerClickEvent = pCenterClickEvent;
        rightClickEvent = pRightClickEvent;

        leftDescrTextView = mainLayout.findViewById(R.id.buttonTextThreeStateLeftDescrText);
        centerDescrTextView = mainLayout.findViewById(R.id.buttonTextThreeStateCenterDescrText);
        rightDescrTextView = mainLayout.findViewById(R.id.buttonTextThreeStateRightDescrText);

        rlAlertCenter = mainLayout.findViewById(R.id.buttonTextThreeStateCenterAlertLayout);
        rlAlertRight = mainLayout.findViewById(R.id.buttonTextThreeStateRightAlertLayout);

        tvAlertCenter = mainLayout.findViewById(R.id.buttonTextThreeStateCenterAlertText);
        tvAlertRight = mainLayout.findViewById(R.id.buttonTextThreeStateRightAlertText);

        llReferenceLeft = mainLayout.findViewById(R.id.buttonTextThreeStateLeftReferenceLayout);
        llReferenceCenter = mainLayout.findViewById(R.id.buttonTextThreeStateCenterReferenceLayout);
        llReferenceRight = mainLayout.findViewById(R.id.buttonTextThreeStateRightReferenceLayout);


        // Both alert layouts start hidden and nothing in this class shows them again. Callers can
        // reach them through getRlAlertCenter and getRlAlertRight.
        rlAlertCenter.setVisibility(View.GONE);
        rlAlertRight.setVisibility(View.GONE);

        leftDescrTextView.setText(pLeftDescrText);
        centerDescrTextView.setText(pCenterDescrText);
        rightDescrTextView.setText(pRightDescrText);

        // The clickable area of each section is its MainLayout container. It is only needed for
        // wiring, so it is not kept in a field.
        LinearLayout llLeft = mainLayout.findViewById(R.id.buttonTextThreeStateLeftMainLayout);
        llLeft.setOnClickListener(new LeftClickListener());

        LinearLayout llCenter = mainLayout.findViewById(R.id.buttonTextThreeStateCenterMainLayout);
        llCenter.setOnClickListener(new CenterClickListener());

        LinearLayout llRight = mainLayout.findViewById(R.id.buttonTextThreeStateRightMainLayout);
        llRight.setOnClickListener(new RightClickListener());


        // This runs last because changeState colors the label and reference views looked up above.
        changeState(cSelected);
    }

    /**
     * Resets all three labels and reference bars to graylight, then paints the chosen one branco,
     * so exactly one section is lit for 0, 1 or 2. For example, changeState(1) leaves left and
     * right gray and lights the center. Any other value, such as 3, leaves all three gray while
     * still storing 3, so every section passes its click guard afterwards. It never calls the
     * caller's listeners.
     */
    public void changeState(int pICurrent){

        cSelected = pICurrent;

        leftDescrTextView.setTextColor(context.getResources().getColor(R.color.graylight));
        centerDescrTextView.setTextColor(context.getResources().getColor(R.color.graylight));
        rightDescrTextView.setTextColor(context.getResources().getColor(R.color.graylight));

        llReferenceLeft.setBackgroundColor(context.getResources().getColor(R.color.graylight));
        llReferenceCenter.setBackgroundColor(context.getResources().getColor(R.color.graylight));
        llReferenceRight.setBackgroundColor(context.getResources().getColor(R.color.graylight));

        if(pICurrent==0) {

            leftDescrTextView.setTextColor(context.getResources().getColor(R.color.branco));
            llReferenceLeft.setBackgroundColor(context.getResources().getColor(R.color.branco));

        }else if(pICurrent==1){

            centerDescrTextView.setTextColor(context.getResources().getColor(R.color.branco));
            llReferenceCenter.setBackgroundColor(context.getResources().getColor(R.color.branco));

        }else if(pICurrent==2){

            rightDescrTextView.setTextColor(context.getResources().getColor(R.color.branco));
            llReferenceRight.setBackgroundColor(context.getResources().getColor(R.color.branco));

        }
    }

    public Integer getcSelected() {
        return cSelected;
    }

    /**
     * Stores the index without recoloring, so the highlight can disagree with it. After
     * setcSelected(2) while left is lit, a click on right is ignored and a click on left passes
     * the guard.
     */
    public void setcSelected(Integer cSelected) {
        this.cSelected = cSelected;
    }

    public View.OnClickListener getCenterClickEvent() {
        return centerClickEvent;
    }

    /**
     * The new listener takes effect on the next click, because the internal listeners read the
     * field at click time instead of capturing it. The same holds for setLeftClickEvent and
     * setRightClickEvent.
     */
    public void setCenterClickEvent(View.OnClickListener centerClickEvent) {
        this.centerClickEvent = centerClickEvent;
    }

    public TextView getCenterDescrTextView() {
        return centerDescrTextView;
    }

    public void setCenterDescrTextView(TextView centerDescrTextView) {
        this.centerDescrTextView = centerDescrTextView;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public View.OnClickListener getLeftClickEvent() {
        return leftClickEvent;
    }

    public void setLeftClickEvent(View.OnClickListener leftClickEvent) {
        this.leftClickEvent = leftClickEvent;
    }

    public TextView getLeftDescrTextView() {
        return leftDescrTextView;
    }

    public void setLeftDescrTextView(TextView leftDescrTextView) {
        this.leftDescrTextView = leftDescrTextView;
    }

    public LinearLayout getLlReferenceCenter() {
        return llReferenceCenter;
    }

    public void setLlReferenceCenter(LinearLayout llReferenceCenter) {
        this.llReferenceCenter = llReferenceCenter;
    }

    public LinearLayout getLlReferenceLeft() {
        return llReferenceLeft;
    }

    public void setLlReferenceLeft(LinearLayout llReferenceLeft) {
        this.llReferenceLeft = llReferenceLeft;
    }

    public LinearLayout getLlReferenceRight() {
        return llReferenceRight;
    }

    public void setLlReferenceRight(LinearLayout llReferenceRight) {
        this.llReferenceRight = llReferenceRight;
    }

    public View getMainLayout() {
        return mainLayout;
    }

    public void setMainLayout(View mainLayout) {
        this.mainLayout = mainLayout;
    }

    public View.OnClickListener getRightClickEvent() {
        return rightClickEvent;
    }

    public void setRightClickEvent(View.OnClickListener rightClickEvent) {
        this.rightClickEvent = rightClickEvent;
    }

    public TextView getRightDescrTextView() {
        return rightDescrTextView;
    }

    public void setRightDescrTextView(TextView rightDescrTextView) {
        this.rightDescrTextView = rightDescrTextView;
    }

    public RelativeLayout getRlAlertCenter() {
        return rlAlertCenter;
    }

    public void setRlAlertCenter(RelativeLayout rlAlertCenter) {
        this.rlAlertCenter = rlAlertCenter;
    }

    public RelativeLayout getRlAlertRight() {
        return rlAlertRight;
    }

    public void setRlAlertRight(RelativeLayout rlAlertRight) {
        this.rlAlertRight = rlAlertRight;
    }

    public TextView getTvAlertCenter() {
        return tvAlertCenter;
    }

    public void setTvAlertCenter(TextView tvAlertCenter) {
        this.tvAlertCenter = tvAlertCenter;
    }

    public TextView getTvAlertLeft() {
        return tvAlertLeft;
    }

    public void setTvAlertLeft(TextView tvAlertLeft) {
        this.tvAlertLeft = tvAlertLeft;
    }

    public TextView getTvAlertRight() {
        return tvAlertRight;
    }

    public void setTvAlertRight(TextView tvAlertRight) {
        this.tvAlertRight = tvAlertRight;
    }


    /**
     * This is an inner class so it can read cSelected and the outer listeners. Clicking the
     * already selected right section does nothing. changeState(2) runs before the caller's
     * listener, so that listener sees getcSelected() return 2 and receives the right container
     * view as v.
     */
    class RightClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if(cSelected != 2){

                changeState(2);
                if(rightClickEvent!=null){
                    rightClickEvent.onClick(v);
                }
            }
        }
    }

    /**
     * Same guard and order as RightClickListener, but for index 1. A null centerClickEvent still
     * moves the highlight.
     */
    class CenterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if(cSelected != 1){

                changeState(1);
                if(centerClickEvent!=null){
                    centerClickEvent.onClick(v);
                }
            }
        }
    }

    /**
     * Same pattern for the left section, with index 0.
     */
    class LeftClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if(cSelected != 0){

                changeState(0);
                if(leftClickEvent!=null){
                    leftClickEvent.onClick(v);
                }
            }
        }
    }
}
