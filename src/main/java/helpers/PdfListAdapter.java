/*
 * Binds a list of PDF file names to rows of the pdflist layout for the CreatePDF activity, one
 * TextView per name. The constructor keeps the caller's list itself rather than a copy, so
 * getCount and getView read its current size and contents each time they run.
 */
package helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.debtbook.CreatePDF;
import com.app.debtbook.R;

import java.util.ArrayList;

/* Activity - CreatePDF */
// Custom adapter for the list of PDF file names.

public class PdfListAdapter extends BaseAdapter {

    private final ArrayList<String> pdfNames;
    private final LayoutInflater inflater;

    public PdfListAdapter(CreatePDF activity, ArrayList<String> pdfNames) {
        this.pdfNames = pdfNames;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return pdfNames.size();
    }

    @Override
    public Object getItem(int position) {
        // The item handed out is the position itself, not the name; a caller wanting the name
        // reads it from its own list at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // A recycled row is reused as it is, and only its text is replaced below.
        if (view == null)
            view = inflater.inflate(R.layout.pdflist, parent, false);
        ((TextView) view.findViewById(R.id.pdflist_text)).setText(pdfNames.get(index));
        return view;
    }
}
