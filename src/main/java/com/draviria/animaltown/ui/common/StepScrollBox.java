/*
 * Stacks an up button, a step-scrolling pane of fixed preferred size and a down button in one
 * vertical column, and turns clicks on the two buttons into single-step scroll calls on the pane.
 * Callers fill the pane through getScrollBox() and can return it to the top with revertToTop().
 */
package com.draviria.animaltown.ui.common;

import com.esotericsoftware.tablelayout.Cell;
import com.draviria.animaltown.assets.UiAsset;
import com.draviria.core.ui.basic.IWidgetId;
import com.draviria.core.ui.basic.TransformableButton;
import com.draviria.core.ui.basic.VerticalContainer;
import com.draviria.core.ui.view.scrollpane.StepScrollListener;
import com.draviria.core.ui.view.scrollpane.StepScrollPane;

public class StepScrollBox extends VerticalContainer{

    private StepScrollPane scrollPane;
    public Cell<TransformableButton> upButtonCell;
    public Cell<TransformableButton> downButtonCell;

    private StepScrollListener listener;


    public StepScrollBox(WidgetId widgetId,WidgetId scrollPaneId, int width, int Height) {

        super(widgetId);
        // Makes this box the listener for its own widgets, so clicks on the buttons added below
        // arrive in click().
        setListener(this);

        upButtonCell = addButton(UiAsset.QUEST_SCROLL_UP_BUTTON, WidgetId.QUEST_SCROLL_UP_BUTTON);

        VerticalContainer scrollBox = new VerticalContainer();
        scrollPane = new StepScrollPane(scrollBox, scrollPaneId.getName()) ;
        add(scrollPane).prefWidth(width).prefHeight(Height);

        downButtonCell = addButton(UiAsset.QUEST_SCROLL_DOWN_BUTTON, WidgetId.QUEST_SCROLL_DOWN_BUTTON);

        // The pane itself is the StepScrollListener, so click() moves the pane by one step for
        // each press.
        listener = scrollPane;

    }

    public void revertToTop(){
        scrollPane.setScrollY(0);
    }

    /**
     * Returns the inner container that the pane wraps; content added to it is what scrolls.
     */
    public VerticalContainer getScrollBox(){
        return scrollPane.getWidget();
    }

    @Override
    public void click(IWidgetId widgetId) {
        WidgetId id = (WidgetId) widgetId;
        switch (id){
            case QUEST_SCROLL_DOWN_BUTTON:
                listener.stepScrollUp();
                break;
            case QUEST_SCROLL_UP_BUTTON:
                listener.stepScrollDown();
                break;
        }
    }

    public void setScrollingDisabled(boolean x, boolean y){
        scrollPane.setScrollingDisabled(x, y);
    }

    @Override
    public void focus() {

    }

    @Override
    public void unfocus() {

    }
}
