/*
 * Keeps, for each bounty target, the list of names that accepted that bounty under
 * accepted.<target> in the plugin's accepted config. Every add or delete saves the config to
 * accepted.yml in the data folder. One lazily created instance is shared through getInstance.
 */
package zalravan.util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import zalravan.ZalraVan;

public class AcceptedData {
	/**
	 * Read from the static ZalraVan.p when the instance is built, so getInstance must not be
	 * called before that is set.
	 */
	ZalraVan p = ZalraVan.p;
	private static AcceptedData instance;
	
	public AcceptedData(){
		
	}
	
	public static AcceptedData getInstance(){
		if(instance == null)
			instance = new AcceptedData();
		return instance;
	}
	
	/**
	 * Each stored entry is turned into a string. A target with no entry, or any exception while
	 * reading, gives an empty list.
	 */
	public List<String> getAccepted(String target){
		try{
			  List<String> accepted = new ArrayList<String>();
			  if(p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)){
				  List<?> acceptedl = p.getAcceptedConfigAccessor().getConfig().getList("accepted." + target);
					for(Object a : acceptedl){
						accepted.add(a.toString());
					}
			  }
		return accepted;
		}catch(Exception e){
			e.printStackTrace();
			return new ArrayList<String>();
		}
	}
	
/**
 * Counts the targets whose accepted list contains pname, ignoring case, after saving the config.
 * Example: A=[bob] and B=[Bob, x] give 2 for "BOB".
 */
public int getAcceptedAmnt(String pname) {
		
		
		

		int accepted = 0;
		if(p.getAcceptedConfigAccessor().getConfig() != null){
			try {
				p.getAcceptedConfigAccessor().getConfig().save(p.getDataFolder() + "/accepted.yml");
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		}
		if(p.getAcceptedConfigAccessor().getConfig().getConfigurationSection("accepted") != null){
		Set<String> a = p.getAcceptedConfigAccessor().getConfig().getConfigurationSection("accepted").getKeys(false);
		if(a != null){
		for(String s : a){
			List<String> accept = p.getAcceptedConfigAccessor().getConfig().getStringList("accepted." + s);
			for(String s2 : accept){
				
				if(s2.equalsIgnoreCase(pname)){
						accepted++;
				}
			}
			
		}
		return accepted;
		}
		}
		return accepted;

}

	public void addAccepted(List<String> names, String target){
		if(!p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)){
		p.getAcceptedConfigAccessor().getConfig().createSection("accepted." + target);
		}
		// Replaces the target's whole list with names rather than appending to it.
		p.getAcceptedConfigAccessor().getConfig().set("accepted." + target, names);
		try {
			p.getAcceptedConfigAccessor().getConfig().save(p.getDataFolder() + "/accepted.yml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	 }
	
	public void deleteAccepted(String target){
		if(p.getAcceptedConfigAccessor().getConfig().contains("accepted." + target)){
			// Setting the path to null removes the target's entry; the file is saved even when
			// there was nothing to remove.
			p.getAcceptedConfigAccessor().getConfig().set("accepted." + target, null);
		}	
		try {
			p.getAcceptedConfigAccessor().getConfig().save(p.getDataFolder() + "/accepted.yml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}
	
}
