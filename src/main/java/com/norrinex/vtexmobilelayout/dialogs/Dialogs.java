/*
 * Collects static helpers that show toasts, AlertDialogs and dialog fragments and report the
 * user's choice back through Android Handlers. A button press sends an empty message with what 0
 * to the matching Handler; one single-button variant also sends 1234 on cancel, so a shared
 * Handler can tell the two apart. Most confirm dialogs return without showing anything when their
 * required Handler is null, while the optional-handler variants still show and simply skip the
 * message. The two fragment helpers pass their data through argument bundles instead of fields.
 */
package com.norrinex.vtexmobilelayout.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.norrinex.ikesaki.R;
import com.norrinex.vtex.integration.models.VtexProducts;

public class Dialogs {

    /**
     * Delay in milliseconds, 15 seconds, before showMessageToast signals the caller to retry.
     */
    private static final int TIME_TRY_AGAIN = 15000;

    /**
     * Any exception, such as a NullPointerException from a null context, is swallowed and nothing
     * is shown.
     */
    public static void connectionError(final Activity context, final Handler returnHandler) {
        try {
            showMessageToast(context.getString(R.string.connectionError), context, returnHandler);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * With a Handler, the toast is followed 15 seconds later by an empty message with what 0;
     * without one, only the toast appears.
     */
    public static void showMessageToast(final String message, final Activity context, final Handler returnHandler) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            if (returnHandler == null) {
                return;
            }

            // The activity is checked when the delayed task runs, not when it is posted, because
            // it may have finished during the 15 seconds.
            returnHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Verifica se a activity está ativa, para avisar o handler
                    if (!(context == null || context.isFinishing()))
                        returnHandler.sendEmptyMessage(0);
                }
            }, TIME_TRY_AGAIN);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * The OK button has no listener, so pressing it only dismisses the dialog.
     */
    public static void unvailableStore(final Activity context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(R.string.unvailableStore)
                .setPositiveButton(context.getString(R.string.ok), null);
        builder.create().show();
    }

    public static void createSuccessAddToCartDialogWith(final Activity activity, final Handler handlerCart, final Handler keepingBuy) {
        // Without a cart Handler no dialog appears; Yes sends what 0 to handlerCart, and No
        // notifies keepingBuy only when it is non-null.
        if (handlerCart == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.success_products_add_cart)
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handlerCart.sendEmptyMessage(0);
                    }
                }).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (keepingBuy != null)
                    keepingBuy.sendEmptyMessage(0);
            }
        });
        builder.create().show();
    }

    /**
     * Same dialog, but No just dismisses without notifying anyone.
     */
    public static void createSuccessAddToCartDialogWith(final Activity activity, final Handler handler) {
        if (handler == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.success_products_add_cart)
                .setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handler.sendEmptyMessage(0);
                    }
                }).setNegativeButton(activity.getString(R.string.no), null);
        builder.create().show();
    }

    public static void createConfirmProductDeleteDialog(final Activity activity, String title, final Handler handler) {
        if (handler == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The product title is concatenated into the prompt, so a null title shows the literal
        // text null.
        builder.setMessage("Deseja realmente excluir o produto " + title + " do carrinho?")
                .setPositiveButton("Deletar", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handler.sendEmptyMessage(0);
                    }
                }).setNegativeButton("Não", null);
        builder.create().show();
    }

    /**
     * Generic yes/no confirmation: only Sim notifies the Handler, and Não closes silently.
     */
    public static void createConfirmDialog(final Activity activity, String msg, final Handler handler) {
        if (handler == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        handler.sendEmptyMessage(0);
                    }
                }).setNegativeButton("Não", null);
        builder.create().show();
    }

    /**
     * metodo generico para criar dialogos com apenas um botão
     */
    public static void createSingleButtonDialog(final Activity activity, String title, String msg, final Handler handler) {

        // The single button is the negative one and carries the caller's label; dismissing with
        // back or an outside touch sends nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setNegativeButton(title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (handler != null)
                            handler.sendEmptyMessage(0);
                    }
                });
        builder.create().show();
    }

    /**
     * metodo generico para criar dialogos com apenas um botão
     */
    public static void createSingleButtonDialog(final Activity activity, String title, String msg, final Handler handler, final Handler handlerTryAgain) {

        // Separates the two outcomes: the button sends what 0 to handler, while a cancel by back
        // key or outside touch sends 1234 to handlerTryAgain. Pressing the button dismisses
        // without cancelling, so only one message goes out.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setNegativeButton(title, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (handler != null)
                            handler.sendEmptyMessage(0);
                    }

                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (handlerTryAgain != null)
                    handlerTryAgain.sendEmptyMessage(1234);
            }
        });
        builder.create().show();
    }

    /**
     * Cria um dialog com dois botoes de auto escolha
     */

    public static void createDialog(final Activity activity, String lft, String msg, final Handler lftHandler, final Handler rgtHandler) {

        // The left button uses the lft label and the right one is always Ok; each Handler is
        // optional, and the dialog closes after either press.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg)
                .setNegativeButton(lft, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (lftHandler != null)
                            lftHandler.sendEmptyMessage(0);
                        dialog.dismiss();
                    }

                }).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (rgtHandler != null)
                    rgtHandler.sendEmptyMessage(0);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public static void callCustomDialog(FragmentActivity context, String msg) {
        FragmentManager fm = context.getSupportFragmentManager();

        //Instancia o nosso AlertDialog personalizado
        DialogMessage dialog = new DialogMessage();

        //Passando a mensagem para o AlertDialog
        Bundle b = new Bundle();
        // Arguments, unlike fields, are kept and restored with the fragment when it is recreated.
        b.putString("message", msg);
        dialog.setArguments(b);

        //Chamando o Alert Personalizado
        dialog.show(fm, DialogMessage.class.toString());
    }


    public static void callDialogAddProduct(FragmentActivity context, VtexProducts products) {
        FragmentManager fm = context.getSupportFragmentManager();

        //Instancia o nosso AlertDialog personalizado
        DialogAddToCart dialog = new DialogAddToCart();

        //Passando o produto para o AlertDialog
        Bundle b = new Bundle();
        // The key is Class.toString(), i.e. the word class followed by the fully qualified name,
        // so the reading side must build the same key.
        b.putSerializable(VtexProducts.class.toString(), products);
        dialog.setArguments(b);

        //Chamando o Alert Personalizado
        dialog.show(fm, DialogAddToCart.class.toString());
    }


}
