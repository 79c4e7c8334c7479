package com.norrinex.vtexmobilelayout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.norrinex.ikesaki.R;
import com.norrinex.vtexmobilelayout.adapters.AdapterSizeTable;
import com.norrinex.vtexmobilelayout.models.SizeTableItem;
import com.norrinex.vtexmobilelayout.utils.HelperActionBars;
import com.norrinex.vtexmobilelayout.utils.HelperAnimations;

import java.util.ArrayList;
import java.util.Locale;

public class TableSizesActivity extends Activity {

    private String metrics;

    private ArrayList<SizeTableItem> sizeTableItems;

    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a non-null "tableInformation" string, which getSizeItems parses.
        setContentView(R.layout.activity_table_sizes);
        //recuperando a tabela de tamanho
        metrics = getIntent().getExtras().getString("tableInformation");
        //configurando a action bar
        setActionBar();
        //recuperando os itens
        getSizeItems();

        //agora configurando a tela
        setupView();

    }

    /**
     * Metodo que ira configurar a action bar
     */
    private void setActionBar() {
        //configuranto a action bar
        HelperActionBars helperActionBars = new HelperActionBars();
        helperActionBars.configureActionBarWithViewReturn(this,false,getString(R.string.size_table).toUpperCase((Locale.getDefault())));
    }

    /**
     * Metodo que ira recuperar os itens que compoem a tabela de tamanho
     */
    private void getSizeItems() {
        //lista de itens de tamanho
        sizeTableItems = new ArrayList<SizeTableItem>();
        // Div markup and CRLF pairs are removed first, so rows are found only by their "row row-"
        // marker text.
        metrics = metrics.replace("<div class=\"","");
        metrics = metrics.replace("</div>","");
        metrics = metrics.replace("\r\n","");

        String rows[] = metrics.split("row row-");
        // Pieces shorter than 3 characters are skipped. Longer ones lose their first 3 characters
        // before columns are split.
        for(String row : rows){
            //verifica se possui conteudo dentro desse spam
            if(row.length() >= 3) {
            //    Recuperando o texto da string raw
                row = row.substring(3);
                row = row.replace("<span class=\"","");
                row = row.replace("</span>","");
                String cols[] = row.split("col col-");
                SizeTableItem sizeTableItem = new SizeTableItem();
                // Starts at 1 because piece 0 is the text before the first "col col-" marker.
                for(int i=1;i<cols.length;i++) {
                    // Strips the "<index>\">" prefix, where the index is i-1. For example, with i
                    // = 2 the piece "1\">M" becomes "M".
                    String col = cols[i].replace((i-1)+"\">","").trim();
                    if(i == 1) {
                        //primeiro item sera sempre o titulo
                        sizeTableItem.setTitle(col);
                    } else {
                        sizeTableItem.addItem(col);
                    }
                }
                // Added even when the row had no columns, in which case it has no title and no
                // items.
                sizeTableItems.add(sizeTableItem);
            }
        }
    }

    private void setupView() {
        // The grid gets one column per parsed row, so the column count follows the row count.
        gridView = (GridView)findViewById(R.id.activity_size_table_grid_view);
        //setando quantas colunas tem a tabela
        gridView.setNumColumns(sizeTableItems.size());
        //setando o adapter para a tabela
        gridView.setAdapter(new AdapterSizeTable(this,sizeTableItems));
    }

    /**
     * Metodo que chama a animacao caso o o botao voltar seja selecinado
     */
    @Override
    public void onBackPressed() {
        // super is not called. Leaving the screen depends on the animation helper.
        HelperAnimations.callVtexTableSizesOut(this);
    }

    /**
     * Metodo em que o action bar redireciona para o onBackPressd para completar a acao
     */
    public void onReturnPressed(View v) {
        onBackPressed();
    }
}
