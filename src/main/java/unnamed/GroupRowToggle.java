/*
 * Click handler for a CommercialHolder grid whose rows live in a ClientDataSet. It reads the
 * clicked row's ROW_TYPE and EXPANDED values, then moves the shared data-set cursor over the rows,
 * calling toggleExpanded on each matching one. Afterwards it puts the cursor back where it was.
 * Rows of any other type change nothing.
 */
package unnamed;

import android.view.View;

public final class GroupRowToggle extends ClickHandlerBase {
    public final CommercialHolder grid;

    public GroupRowToggle(CommercialHolder grid, View view) {
        super(grid, view, 1);
        this.grid = grid;
    }

    // Toggles every row sharing the clicked row's level and expanded state, then restores the position
    @Override
    public final boolean handleClick(View view) {
        ClientDataSet dataSource = this.grid.dataSet;
        // Saved because both scans move the shared cursor; restoring it at the end keeps the
        // clicked row current.
        int initialPos = dataSource.currentIndex;
        int groupType = dataSource.getField("ROW_TYPE").asInt();
        // Read before any toggling, so every comparison below uses the clicked row's state from
        // before the click. In the group branch, every group row holding that same EXPANDED value
        // is toggled.
        boolean isExpanded = this.grid.dataSet.getField("EXPANDED").asBoolean();
        if (RowType.Group.ordinal() == groupType) {
            this.grid.dataSet.moveTo(0);
            int sectionType = this.grid.dataSet.getField("ROW_TYPE").asInt();
            boolean sectionExpanded = this.grid.dataSet.getField("EXPANDED").asBoolean();

            while(!this.grid.dataSet.isAfterLast()) {
                if (RowType.Group.ordinal() == sectionType && isExpanded == sectionExpanded) {
                    this.grid.toggleExpanded();
                }

                this.grid.dataSet.moveNext();
                sectionType = this.grid.dataSet.getField("ROW_TYPE").asInt();
                sectionExpanded = this.grid.dataSet.getField("EXPANDED").asBoolean();
            }
        } else if (RowType.Commercial_OP.ordinal() == groupType) {
            int targetYearGroup = this.grid.dataSet.getField("YEAR_GROUP").asInt();
            int targetMonthGroup = this.grid.dataSet.getField("MONTH_GROUP").asInt();
            this.grid.dataSet.moveTo(0);
            int yearGroup = this.grid.dataSet.getField("YEAR_GROUP").asInt();
            int monthGroup = this.grid.dataSet.getField("MONTH_GROUP").asInt();

            while((yearGroup != targetYearGroup || monthGroup != targetMonthGroup) && !this.grid.dataSet.isAfterLast()) {
                this.grid.dataSet.moveNext();
                yearGroup = this.grid.dataSet.getField("YEAR_GROUP").asInt();
                monthGroup = this.grid.dataSet.getField("MONTH_GROUP").asInt();
            }

            while(yearGroup == targetYearGroup && monthGroup == targetMonthGroup && !this.grid.dataSet.isAfterLast()) {
                int rowType = this.grid.dataSet.getField("ROW_TYPE").asInt();
                boolean rowExpanded = this.grid.dataSet.getField("EXPANDED").asBoolean();
                if (1 == rowType && isExpanded == rowExpanded) {
                    this.grid.toggleExpanded();
                }

                this.grid.dataSet.moveNext();
                yearGroup = this.grid.dataSet.getField("YEAR_GROUP").asInt();
                monthGroup = this.grid.dataSet.getField("MONTH_GROUP").asInt();
            }
        }

        this.grid.dataSet.moveTo(initialPos);
        return false;
    }
}
