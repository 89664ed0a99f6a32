package br.com.taltenia.gbapp.adapter;

// A drawer row: its icon and title, as DrawerAdapter reads them.
public class NavDrawerItem {
    public int icon;
    public String name;
}
