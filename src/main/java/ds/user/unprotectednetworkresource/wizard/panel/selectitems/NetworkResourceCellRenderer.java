/*
 * Renders entries of a network-resource selection list on top of the default Swing label renderer.
 * The superclass sets colours and fallback text first. OrderRecord3 entries then get an icon and
 * label chosen by orderId, and disabled entries share one disabled icon.
 */
package ds.user.unprotectednetworkresource.wizard.panel.selectitems;

import ds.errmsg.Messages;
import ds.user.pictures.Icons;
import app.userapi.OrderRecord3;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List renderer for network-resource entries: picks icon and text from orderId, with bit 0 of
 * exclusionFlags marking a disabled entry.
 */
public final class NetworkResourceCellRenderer extends DefaultListCellRenderer {

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// Must run first, because it applies selection colours and the focus border and sets the
		// text from value.toString(), which the unmatched cases below keep.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		// Values that are not OrderRecord3 render as plain default labels.
		if(!( value instanceof OrderRecord3)){
			return this;
		}
		OrderRecord3 order = (OrderRecord3)value;
		//Il bit 0 impostato indica un elemento disattivato
		boolean disabled = (order.exclusionFlags & 1L) != 0L;
		if(disabled){
			// The case is chosen from orderId cast to int, and ids 0, 1, 2 and 4 show only the
			// sku.
			switch((int)order.orderId){
			case 0:
			case 1:	
			case 2:	
			case 4:
				this.setIcon(Icons.iconDisabled);
				this.setText(order.sku);
				break;	
			case 3:
				final StringBuilder builder;
				builder = new StringBuilder(255);
				builder.append(Messages.getString("unprotectednetworkresource.wizard.panel.selectitems.CellRendererSubnet"));
				builder.append(": ");
				builder.append(order.sku);
				builder.append("(");
				builder.append(Messages.getString("mask"));
				builder.append(": ");
				builder.append(order.shipAddress);
				builder.append(")");
				this.setIcon(Icons.iconDisabled);
				this.setText(builder.toString());
				break;		
			// The text stays as the superclass call set it.
			default:
				this.setIcon(Icons.iconDefault);
			}			
		}else{
			switch((int)order.orderId){
			case 0:
				this.setIcon(Icons.iconNetwork);
				this.setText(order.sku);
				break;
			case 1:
				this.setIcon(Icons.iconSubnet);
				this.setText(order.sku);
				break;
			case 2:
				this.setIcon(Icons.iconRange);
				// Range entries append shipAddress only when it is non-empty, so sku "a" with
				// address "b" gives "a (b)".
				if(order.shipAddress!=null && order.shipAddress.length()>0){
					this.setText(order.sku + " (" + order.shipAddress + ")");
				}else{
					this.setText(order.sku);
				}				
				break;					
			case 3:
				final StringBuilder builder;
				builder = new StringBuilder(255);
				builder.append(Messages.getString("unprotectednetworkresource.wizard.panel.selectitems.CellRendererSubnet"));
				builder.append(": ");
				builder.append(order.sku);
				builder.append("(");
				builder.append(Messages.getString("mask"));
				builder.append(": ");
				builder.append(order.shipAddress);
				builder.append(")");
				this.setIcon(Icons.iconSubnet);
				this.setText(builder.toString());
				break;				
			default:
				this.setIcon(Icons.iconDefault);
			}				
		}
		// The same renderer instance is returned and reused for every cell.
		return this;
	}
}
