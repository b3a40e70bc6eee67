/*
 * Click listener whose branch is fixed by an integer kind at construction; the three shared
 * instances cover kinds 0, 1 and 2.
 */
package app.account.helpers;

import android.view.View;

/**
 * 默认点击监听器
 */
public final class ConstantClickListener implements View.OnClickListener {
    public final int kind;
    public ConstantClickListener(int kind) {
        this.kind = kind;
    }
    /**
     * Shared instances let callers reuse one listener per kind instead of allocating new ones.
     */
    public static final ConstantClickListener detailInstance = new ConstantClickListener(0);
    public static final ConstantClickListener accountsInstance = new ConstantClickListener(1);
    public static final ConstantClickListener countdownInstance = new ConstantClickListener(2);
    @Override
    public final void onClick(View v) {
        switch (kind){
            case 0:{
                break;
            }
            case 1:{
                break;
            }
            default:
        }
    }
}
