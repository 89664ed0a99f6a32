/*
 * Lists the saved logins supplied by UserLoginActivity, one row per Login showing company, name
 * and numero_matricula. A tap copies the row's Login fields into the activity and calls its logar
 * method. A long press asks for confirmation, then deletes the Login through the activity's static
 * loginBusiness and calls refreshList. Each position has its own view type, so a recycled row only
 * ever comes back to the same position and the position captured by its listeners stays correct.
 */
package br.com.taltenia.gbapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.com.taltenia.gbapp.activity.UserLoginActivity;
import br.com.taltenia.gbapp.aluno.R;
import br.com.taltenia.gbapp.model.Login;
import br.com.taltenia.gbapp.util.DialogUtil;
import br.com.taltenia.gbapp.util.Fonts;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

public class LoginAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<Login> list;
    private UserLoginActivity activity;

    public LoginAdapter(UserLoginActivity activity) {
        layoutInflater = LayoutInflater.from(activity);
        // The list is read once from the activity and each login is printed to standard output; a
        // null list leaves getCount at 0.
        list = activity.getLogins();
        if (list!=null){
            for (Login l: list) {
                System.out.println("OIE "+l.toString());
                l.getNumero_matricula();
            }
        }
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // One type per position is needed because getItemViewType returns the position; the
        // minimum of 1 covers an empty list, since ListView requires at least one type. For
        // example, 3 logins give 3 types for positions 0 to 2.
        return getCount() < 1 ? 1 : getCount();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, and any exception from size is printed and reported as
        // 0.
        try {
            return (list != null) ? list.size() : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type keeps each row's view, with its listeners, tied to that
        // one position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {


            // Passing the parent with attach set to false applies its layout params without adding
            // the row to it.
            convertView = layoutInflater.inflate(R.layout.listview_item_login, parent, false);
            holder = new ViewHolder();

            holder.tv_lvi_login_school = convertView.findViewById(R.id.tv_lvi_login_school);
            holder.tv_lvi_login_name = convertView.findViewById(R.id.tv_lvi_login_name);
            holder.tv_lvi_login_number = convertView.findViewById(R.id.tv_lvi_login_number);

            Fonts.setHandelGothicBold(holder.tv_lvi_login_number, this.activity);
            Fonts.setHandelGothicBold(holder.tv_lvi_login_name, this.activity);

            Fonts.setHandelGothicRegular(holder.tv_lvi_login_school, this.activity);

            convertView.setTag(holder);


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login, company, number, password and logged flag are all set on the
                    // activity before logar runs. Integer.valueOf throws NumberFormatException if
                    // numero_matricula is not numeric.
                    Login l = list.get(position);
                    activity.setLogin(l);
                    activity.setEmpresa(l.getEmpresa());
                    activity.setNumero_matricula(Integer.valueOf(l.getNumero_matricula()));
                    activity.setSenha(l.getSenha());
                    activity.setLogado(true);
                    activity.logar();
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final MaterialDialog md = DialogUtil.getMessageAreYouSure(v.getContext(), v.getContext().getString(R.string.dialog_message_delete_user));
                    // SET VALUES
                    Button btn_yes = (Button) md.findViewById(R.id.btn_yes);
                    btn_yes.setText(R.string.bt_yes);
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The login is deleted first, then the activity refreshes the list,
                            // then the dialog closes.
                            Login l = list.get(position);
                            UserLoginActivity.loginBusiness.deleteLogin(l);
                            activity.refreshList();
                            md.dismiss();

                        }
                    });
                    md.show();
                    // Consumes the long press, so releasing it does not also fire the row's click.
                    return true;
                }
            });

        } else {
            // Listeners set at inflation stay valid here because this view is only reused for the
            // same position.
            holder = (ViewHolder) convertView.getTag();
        }

        if (holder != null) {

            holder.tv_lvi_login_school.setText(list.get(position).getEmpresa());
            holder.tv_lvi_login_name.setText(list.get(position).getNome());
            holder.tv_lvi_login_number.setText(list.get(position).getNumero_matricula());
        }

        return convertView;

    }

    /**
     * Caches the three TextViews found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    static class ViewHolder {

        TextView tv_lvi_login_school;
        TextView tv_lvi_login_name;
        TextView tv_lvi_login_number;
    }
}
